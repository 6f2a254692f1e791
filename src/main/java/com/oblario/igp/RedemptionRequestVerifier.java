/*
 * Checks that redemption data comes from the purchase service and belongs to this client's
 * request. verifySignature checks a Base64 RSA signature over the data's ASCII bytes against a
 * fixed public key; isNonceValid parses the data as a JSON object and compares its "Nonce" field
 * with the nonce given at construction. Both log the checked exceptions they catch and return
 * false.
 */
package com.oblario.igp;

import android.util.Base64;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class RedemptionRequestVerifier
{
    /**
     * Base64 of an X.509-encoded public key, decoded again on each verifySignature call.
     */
    private static final String BASE64_PUBLIC_KEY
            = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQC0JcsBtatu68Kho4ViFQAG"
            +"5Hpd+iGXBu9V4svIcONGX/XHy4Flj3tIF2eN+01lG0OXnG55FC+jY29DrExq"
            +"2Jo3p3UVuEPYQtmfs5AArhEdWk+2wS59AMP5lBuLbaCmhw9fD3gwl5/UHfI/"
            +"ZBrWQj2L91rTUZI1wvKPQJxsdZeNKQIDAQAB";

    private static final String LOG_TAG = "RedemptionRequestVerifier";

    private int nonce;
    
    public RedemptionRequestVerifier(int nonce)
    {
        this.nonce = nonce;
    }

    /**
     * Returns null instead of throwing when the text is not valid JSON or its top value is not an
     * object, for example an array or a bare number.
     */
    private static JSONObject parseJson(String jsonString)
    {
        JSONObject jsonObject = null;

        try
        {
            Object value = new JSONTokener(jsonString).nextValue();
            if (value instanceof JSONObject)
            {
                jsonObject = (JSONObject) value;
            }
            else
            {
                Log.e(LOG_TAG, "Failed to parse JSON: " + jsonString);
            }
        }
        catch (JSONException e)
        {
            Log.e(LOG_TAG, "Failed to parse JSON: " + jsonString);
        }
        
        return jsonObject;
    }

    public int getNonce()
    {
        return this.nonce;
    }
    

    public boolean isNonceValid(String paramData)
    {
        boolean isValid = false;

        JSONObject jsonObj = parseJson(paramData);
        if (jsonObj != null)
        {
            //verify the nonce is the same you originally sent initially
            try
            {
                // getInt also accepts a numeric string such as "42", giving 42, and throws when
                // the field is missing, which leaves isValid false.
                int jsonNonce = jsonObj.getInt("Nonce");
                if (jsonNonce == this.getNonce())
                {
                    isValid = true;
                }
            }
            catch (JSONException e)
            {
                Log.e(LOG_TAG, "Failed to parse JSON: " + paramData);
            }
        }

        return isValid;
    }

    public boolean verifySignature(String paramData, String paramSignature)
    {
        boolean isVerified = false;

        // A null signature returns false without decoding the key or the data.
        if(paramSignature != null)
        {
            try
            {
                byte[] decoded = Base64.decode(BASE64_PUBLIC_KEY, Base64.DEFAULT);
                PublicKey publicKey = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(decoded));
                Signature signature = Signature.getInstance("SHA1withRSA");
                signature.initVerify(publicKey);
                signature.update(paramData.getBytes("ASCII"));

                // The signature arrives Base64 encoded; an undecodable one makes Base64.decode
                // throw IllegalArgumentException, which passes to the caller.
                byte[] base64SignedDecoded = Base64.decode(paramSignature, Base64.DEFAULT);
                isVerified = signature.verify(base64SignedDecoded);
            }
            catch(InvalidKeyException e)
            {
                Log.e(LOG_TAG, "Invalid key: " + e);
            }
            catch(NoSuchAlgorithmException e)
            {
                Log.e(LOG_TAG, "No such algorithm");
            }
            catch(InvalidKeySpecException e)
            {
                Log.e(LOG_TAG, "Invalid key spec: " + e);
            }
            catch(SignatureException e)
            {
                Log.e(LOG_TAG, "Signature failure: " + e);
            }
            catch (UnsupportedEncodingException e)
            {
                Log.e(LOG_TAG, "Unsupported encoding: " + e);
            }
        }
        
        return isVerified;
    }
}
