package com.iap.listener;

import org.json.JSONObject;

/**
 * AuthLauncher hands this same listener to the web dialog for login, sign-up, password reset and
 * password change.
 */
public interface AuthListener {

    /**
     * Kullanıcı girişi veya yeni kullanıcı kaydı başarıyla gerçekleşmesi durumunda tetiklenen metot
     * 
     * @param response
     *            <code>JSONObject</code> parametresi
     */
    void onSuccess(JSONObject response);

    /**
     * Kullanıcı girişi veya yeni kullanıcı kayıt işlemi yaparken hata oluşması durumunda tetiklenen metot
     */
    void onFailure();

    /**
     * Kullanıcı girişi veya yeni kullanıcı kayıt işlemi başlamadan iptal edilmesi durumunda tetiklenen metot
     */
    void onCancel();
}
