package com.iap.listener;

/**
 * Purchase outcome callbacks. onError also fires when refreshing the security code image fails,
 * even while the dialog is open.
 */
public interface PurchaseListener {

    /**
     * Alış işleminin başarıyla gerçekleşmesi durumunda tetiklenen metottur.
     */
    void onSuccess();

    /**
     * Alış işlemi yaparken hata oluşması durumunda tetiklenen metot
     * 
     * @param message
     *            <code>String</code> oluşan hatayı bildiren mesaj
     */
    void onError(String message);

    /**
     * Alış işlemi başlamadan iptal edilmesi durumunda tetiklenen metot
     */
    void onCancel();

}
