package com.iap.purchase;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.iap.sdk.model.AssetInfo;
import com.iap.sdk.network.ProxyClient;
import com.iap.exception.CodedException;
import com.iap.exception.ServiceException;
import com.iap.listener.PurchaseListener;

/**
 * <code>PurchaseManager</code> uygulama içi satın alma işlemlerini gerçekleştiren sınıftır.
 * Kullanıcının varlıkları listelemesi, bir varlık hakkında bilgi edinmesi, satın alma yapması gibi servislerini içerir.
 *
 */
public class PurchaseManager {

    // Singleton PurchaseManager Instance
    private static PurchaseManager instance;

    // ProxyClient instance
    private ProxyClient proxyClient;
    /**
     * Each call appends an endpoint name and its query string. Every request except GetCaptcha
     * also sends client_version_num=2.0.
     */
    private String baseUrl = "https://sdk.vendor.example/SDKProxyServer/InAppPurchase/";

    private PurchaseManager() {
        proxyClient = new ProxyClient();
    }

    /**
     * Tek bir PurchaseManager instance a erişim metodu.
     *
     * @return PurchaseManager
     */
    public static PurchaseManager getInstance() {
        // Created on the first call and shared afterwards. dispose resets it, so the next call
        // gets a new instance with its own client.
        if (instance == null) {
            instance = new PurchaseManager();
        }
        return instance;
    }

    /**
     * Sunucudan gelen bir varlığı JSONObject den dönüştürür.
     *
     * @param assetDataJSON Varlığın Json formatındaki verisi.
     * @return Kendi veri tipi olan AssetInfo cinsinde bir varlık.
     * @throws JSONException Json parse edilirken bir hatayla karşılaşılırsa.
     */
    private AssetInfo parseAsset(JSONObject assetDataJSON) throws JSONException {
        // All five short keys are required. A missing one throws JSONException, which the public
        // callers wrap as ServiceException.
        AssetInfo assetInfo = new AssetInfo();
        assetInfo.setImageUrl(assetDataJSON.getString("iL"));
        assetInfo.setName(assetDataJSON.getString("n"));
        assetInfo.setTitle(assetDataJSON.getString("t"));
        assetInfo.setPrice(assetDataJSON.getString("p"));
        assetInfo.setGuid(assetDataJSON.getString("g"));
        return assetInfo;
    }

    /**
     * Verilen URL deki resmi indirir ve Bitmap biçiminde döndürür.
     *
     * @param url = İndirilmek istenen Bitmap'ın URL i String biçimide.
     * @return Verilen url deki Bitmap i Bitmap veri biçiminde döndürür.
     */
    final Bitmap downloadBitmap(String url) {
        // Never throws. A non-200 status, any exception, or data BitmapFactory cannot decode all
        // yield null, and the purchase view then shows a gallery icon.
        URL urlConnection;
        BufferedInputStream bis = null;
        try {
            urlConnection = new URL(url);
            HttpURLConnection urlc = (HttpURLConnection) urlConnection.openConnection();
            urlc.setRequestMethod("GET");
            // Only HTTP 200 leads to decoding; any other status falls through to null.
            if (urlc.getResponseCode() == HttpURLConnection.HTTP_OK) {
                bis = new BufferedInputStream(urlc.getInputStream());
                return BitmapFactory.decodeStream(bis);
            }
        } catch (Exception e) {
            if (bis != null) {
                try {
                    bis.close();
                } catch (Exception ex) {
                }
            }
        } finally {
            // Runs after the return inside the try as well, so the stream is closed on every path.
            if (bis != null) {
                try {
                    bis.close();
                } catch (Exception ex) {
                }
            }

        }
        return null;
    }

    /**
     * Daha önce satınalınmış bir varlığı aktivasyonuna yollar.
     *
     * @param assetGuid Varlığın GUID i. İki aşamalı bir işlemdir. Bir önçeki method da varlık satınalınmıştır.
     *                  Bu metodla onaylanmasını istiyoruz.
     * @param captcha Resimde bulunan güvenlik kodudur.
     * @throws ServiceException Varlık alınırken veya parse edilirken hata oluşması durumu.
     */
    final void logAssetActivation(String assetGuid, String captcha) throws ServiceException {
        try {
            // Second step of a purchase, sent after buyAsset succeeded, with the same GUID and
            // security code.
            StringBuffer urlSB = new StringBuffer();
            urlSB.append(baseUrl).append("LogAssetActivation?");
            urlSB.append("assetGuid=").append(assetGuid).append("&");
            urlSB.append("captcha=").append(URLEncoder.encode(captcha, "UTF-8"));
            urlSB.append("&client_version_num=").append("2.0");
            String response = proxyClient.request(urlSB.toString());
            JSONObject reponseJSON = new JSONObject(response);
            // There are two error levels: the proxy's errorCode, then the remote service's "e"
            // string. "0" means success; anything else becomes the code, with "r" as the message.
            if (reponseJSON.getInt("errorCode") == 0) {
                JSONObject remoteData = reponseJSON.getJSONObject("remoteData");
                if (!remoteData.getString("e").equals("0")) {
                    throw new ServiceException(Integer.parseInt(remoteData.getString("e")), remoteData.getString("r"));
                }
            } else {
                throw new ServiceException(reponseJSON.getInt("errorCode"), reponseJSON.getString("errorMsg"));
            }
        } catch (JSONException jExc) {
            // Local failures become a ServiceException with code -1, so callers see a single
            // exception type.
            throw new ServiceException(jExc);
        } catch (IOException ioExc) {
            throw new ServiceException(ioExc);
        } catch (CodedException cExc) {
            throw new ServiceException(cExc);
        }
    }

    /**
     * Satınalma işlemleri için güvenlik kodu resmini sunucudan alır.
     *
     * @return Sunucu tarafında generate edilen güvenlik kodu.
     * @throws ServiceException Sunucuya bağlanırken veya resmi alırken sıkıntı yaşanırsa.
     */
    final Bitmap fetchCaptcha() throws ServiceException {
        try {
            StringBuffer urlSB = new StringBuffer();
            urlSB.append(baseUrl).append("GetCaptcha");
            // Each call asks the server for a new image. Any failure, not only I/O, is wrapped
            // with code -1.
            return proxyClient.requestBitmap(urlSB.toString());
        } catch (Exception e) {
            throw new ServiceException(e);
        }
    }

    /**
     * Satın alma işlemini gerçekleştirir.
     *
     * @param assetGuid = Satın alınak isteneneng varlığın Guid i.
     * @param captcha = Güvenlik kodu.
     * @throws ServiceException, JSONException = Sunucuya varlık satış isteği gönderilirken bir sorun yaşanması durumu.
     */
    final void buyAsset(String assetGuid, String captcha) throws ServiceException, JSONException, IOException, CodedException {
        // Unlike its siblings, this lets JSON, I/O and coded exceptions escape unwrapped.
        // BuyAssetTask catches every Exception and keeps only the message.
        StringBuffer urlSB = new StringBuffer();
        urlSB.append(baseUrl).append("BuyAsset?");
        urlSB.append("assetGuid=").append(assetGuid).append("&");
        urlSB.append("captcha=").append(URLEncoder.encode(captcha, "UTF-8"));
        urlSB.append("&client_version_num=").append("2.0");
        String response = proxyClient.request(urlSB.toString());
        JSONObject reponseJSON = new JSONObject(response);
        if (reponseJSON.getInt("errorCode") == 0) {
            JSONObject remoteData = reponseJSON.getJSONObject("remoteData");
            if (!remoteData.getString("e").equals("0")) {
                throw new ServiceException(Integer.parseInt(remoteData.getString("e")), remoteData.getString("r"));
            }
        } else {
            throw new ServiceException(reponseJSON.getInt("errorCode"), reponseJSON.getString("errorMsg"));
        }
    }

    /**
     * Bir uygulamanın guid edilen varlığının hakkında bilgileri döndürür.
     *
     * @param appId = Uygulamanın kendi idsi.
     * @param assetGuid = Varlığın kendi guidi.
     * @return Kendi veri tipi olan AssetInfo cinsinde bir varlık.
     * @throws ServiceException = Sunucuya varlığın bilgisi istenilirken bir sorun yaşanması durumu.
     */
    public AssetInfo getAssetInfo(String appId, String assetGuid) throws ServiceException {
        try {
            StringBuffer urlSB = new StringBuffer();
            urlSB.append(baseUrl).append("GetAssetInfo?");
            urlSB.append("appId=").append(appId).append("&");
            urlSB.append("assetGuid=").append(assetGuid);
            urlSB.append("&client_version_num=").append("2.0");
            String response = proxyClient.request(urlSB.toString());
            JSONObject reponseJSON = new JSONObject(response);
            if (reponseJSON.getInt("errorCode") == 0) {
                JSONObject remoteData = reponseJSON.getJSONObject("remoteData");
                if (!remoteData.getString("e").equals("0")) {
                    throw new ServiceException(Integer.parseInt(remoteData.getString("e")), remoteData.getString("r"));
                } else {
                    // On success the asset fields sit directly in remoteData, alongside "e".
                    return parseAsset(remoteData);
                }
            } else {
                throw new ServiceException(reponseJSON.getInt("errorCode"), reponseJSON.getString("errorMsg"));
            }
        } catch (JSONException e) {
            throw new ServiceException(e);
        } catch (IOException e) {
            throw new ServiceException(e);
        } catch (CodedException e) {
            throw new ServiceException(e);
        }
    }

    /**
     * Satın alma işleminde kullanıcı için karekter onaylama menüsünü oluşturup kullanıcının karşısına çıkartır.
     * @param asset = Elde edilmek istenen varlık.
     * @param activity = Diyaloğun gösterileceği ekran.
     * @param listener = Gelişmeleri Normal veya Negatif olarak geri döndüren metotları içeren sınıf referansı.
     */
    public void startPurchase(AssetInfo asset, Activity activity, PurchaseListener listener) {
        // Mevcut ekran yönü sabitlenir
        switch (activity.getResources().getConfiguration().orientation) {
            // Locking the current orientation keeps a rotation from recreating the Activity while
            // the tasks and dialogs still hold a reference to it.
            case Configuration.ORIENTATION_PORTRAIT:
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                break;
            case Configuration.ORIENTATION_LANDSCAPE:
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                break;
            default:
                // Do nothing
                break;
        }
        // Shown before the task starts. PurchaseDialogTask dismisses it on both its success and
        // failure paths.
        ProgressDialog progressDialog = ProgressDialog.show(activity,"","Bekleyiniz...",true);
        PurchaseDialogTask dialogTask = new PurchaseDialogTask(this,asset,activity,listener,progressDialog);
        dialogTask.execute();
    }

    // Varlık bilgisini ve güvenlik kodu alanlarını içeren satın alma görünümünü oluşturur
    final View buildPurchaseView(AssetInfo asset, Activity activity, PurchaseListener listener, Bitmap bitmap, Bitmap captcha) {
        // Fixed ids 1001 to 1008 tie the RelativeLayout rules together, and the listeners look up
        // 1005 and 1008 by id, so these ids must stay unique and unchanged.
        RelativeLayout outerLayout = new RelativeLayout(activity);
        RelativeLayout.LayoutParams contentParams;
        RelativeLayout contentLayout = new RelativeLayout(activity);
        // Layout: the image sits top-left with the name and price to its right. Below it are
        // stacked the label, the security code image with its refresh button, the prompt and a
        // full-width text field.
        contentParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Margins and padding are raw pixel values, not density-independent units.
        contentParams.leftMargin = 4;
        contentParams.rightMargin = 4;
        contentLayout.setLayoutParams(contentParams);
        outerLayout.addView(contentLayout);
        ImageView assetImage = new ImageView(activity);
        assetImage.setId(1001);
        try {
            // A null bitmap comes from a missing URL or a failed download; the stock gallery icon
            // stands in for it.
            if (bitmap != null) {
                assetImage.setImageBitmap(bitmap);
            } else {
                assetImage.setImageResource(android.R.drawable.ic_menu_gallery);
            }
        } catch (Exception exc) {
            assetImage.setImageResource(android.R.drawable.ic_menu_gallery);
        }
        assetImage.setPadding(4, 4, 4, 4);
        contentLayout.addView(assetImage);
        TextView assetName = new TextView(activity);
        assetName.setText(asset.getName());
        assetName.setId(1002);
        RelativeLayout.LayoutParams nameParams;
        nameParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        nameParams.addRule(RelativeLayout.RIGHT_OF, assetImage.getId());
        contentLayout.addView(assetName, nameParams);
        TextView assetPrice = new TextView(activity);
        assetPrice.setText("Fiyat: " + asset.getPrice());
        assetPrice.setId(1003);
        RelativeLayout.LayoutParams priceParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        priceParams.addRule(RelativeLayout.RIGHT_OF, assetImage.getId());
        priceParams.addRule(RelativeLayout.BELOW, assetName.getId());
        contentLayout.addView(assetPrice, priceParams);
        TextView captchaLabel = new TextView(activity);
        captchaLabel.setText("Güvenlik Kodu");
        captchaLabel.setId(1004);
        RelativeLayout.LayoutParams captchaLabelParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        captchaLabelParams.addRule(RelativeLayout.BELOW, assetImage.getId());
        contentLayout.addView(captchaLabel, captchaLabelParams);
        ImageView captchaImage = new ImageView(activity);
        captchaImage.setId(1005);
        RelativeLayout.LayoutParams captchaImageParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        captchaImageParams.addRule(RelativeLayout.BELOW, captchaLabel.getId());
        try {
            captchaImage.setImageBitmap(captcha);
        } catch (Exception exc) {
            exc.printStackTrace();
        }
        contentLayout.addView(captchaImage, captchaImageParams);
        ImageButton captchaButton = new ImageButton(activity);
        captchaButton.setId(1006);
        captchaButton.setBackgroundResource(android.R.drawable.ic_popup_sync);
        RelativeLayout.LayoutParams refreshButtonParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Sits beside the code image, so the refresh listener can reach that image through their
        // shared parent.
        refreshButtonParams.addRule(RelativeLayout.BELOW, captchaLabel.getId());
        refreshButtonParams.addRule(RelativeLayout.RIGHT_OF, captchaImage.getId());
        refreshButtonParams.leftMargin = 4;
        contentLayout.addView(captchaButton, refreshButtonParams);
        // The purchase listener is passed on only so that a failed refresh can be reported through
        // onError.
        captchaButton.setOnClickListener(new CaptchaRefreshListener(this,listener));
        TextView captchaTextLabel = new TextView(activity);
        captchaTextLabel.setText("Güvenlik Kodunu Giriniz");
        captchaTextLabel.setId(1007);
        RelativeLayout.LayoutParams captchaTextLabelParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        captchaTextLabelParams.addRule(RelativeLayout.BELOW, captchaImage.getId());
        contentLayout.addView(captchaTextLabel, captchaTextLabelParams);
        EditText captchaTextField = new EditText(activity);
        captchaTextField.setSingleLine();
        captchaTextField.setId(1008);
        RelativeLayout.LayoutParams captchaTextFieldParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        captchaTextFieldParams.addRule(RelativeLayout.BELOW, captchaTextLabel.getId());
        contentLayout.addView(captchaTextField, captchaTextFieldParams);
        // The outer layout is returned. contentLayout is the parent that CaptchaRefreshListener searches
        // for id 1005.
        return outerLayout;
    }

    /**
     * Uygulamaya ait varlıkların listesini döndürür.
     *
     * @param appId String = Uygulamanın kendi idsi.
     * @return Kendi veri tipi olan AssetInfo cinsinde bir listesi.
     * @throws ServiceException: = Sunucuya varlığın bilgisi istenilirken bir sorun yaşanması durumu.
     */
    public AssetInfo[] getAssetsList(String appId) throws ServiceException {

        try {
            StringBuffer urlSB = new StringBuffer();
            urlSB.append(baseUrl).append("GetAssetsList?");
            urlSB.append("appId=").append(appId);
            urlSB.append("&client_version_num=").append("2.0");
            String response = proxyClient.request(urlSB.toString());
            JSONObject reponseJSON = new JSONObject(response);
            if (reponseJSON.getInt("errorCode") == 0) {
                JSONObject remoteData = reponseJSON.getJSONObject("remoteData");
                if (!remoteData.getString("e").equals("0")) {
                    throw new ServiceException(Integer.parseInt(remoteData.getString("e")), remoteData.getString("r"));
                }
                // An empty "A" array yields a zero-length result. A single malformed element fails
                // the whole list.
                JSONArray dataArray = remoteData.getJSONArray("A");
                int size = dataArray.length();
                AssetInfo[] assetList = new AssetInfo[size];
                for (int i = 0; i < size; i++) {
                    assetList[i] = parseAsset(dataArray.getJSONObject(i));
                }
                return assetList;
            } else {
                throw new ServiceException(reponseJSON.getInt("errorCode"), reponseJSON.getString("errorMsg"));
            }

        } catch (JSONException e) {
            throw new ServiceException(e);
        } catch (IOException e) {
            throw new ServiceException(e);
        } catch (CodedException e) {
            throw new ServiceException(e);
        }
    }

    /**
     * Kullanılan ProxyClient'ı kapatır.
     */
    public void dispose() {

        // Guarded so that repeated calls do nothing more. After this, this instance has no client
        // for further requests; getInstance makes a new one.
        if (proxyClient != null) {
            proxyClient.close();
            proxyClient = null;
            instance = null;
        }
    }

}
