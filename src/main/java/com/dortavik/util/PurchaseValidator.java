/*
 * Verifies signed purchase confirmations against an embedded RSA public key. The constructor
 * decodes the key once. verify_purchase rebuilds the signed text from the app config's ids and the
 * purchase fields. It feeds the signature's leading header bytes and that text into a SHA1withRSA
 * verifier, then checks the remaining bytes as the signature. Any exception during verification
 * yields false.
 */
package com.dortavik.util;

import android.util.Log;

import com.dortavik.Config;

import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

public class PurchaseValidator
{
	// Base64 with '-' and '_' in place of '+' and '/'
	private static String x509_encoded_public_key =
			"MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAg5BfImdNR5abcLHmlnbI" +
					"iqw9uU1iM4k6rI2iu1KV5HhctdF9SOTfWbEr1-SuSZFhNRGewpbLsdnG78zqONku" +
					"2mGLreJWidf1l7WFFCshZweJaPSlgvt37WKUt78Ehe5BI8V5gIXhxFGA9hFwSj59" +
					"XnxaiTreN6-w_tOJss1Ifh7-D6OiITawUP86ksCns4RSPwhTHqw2uxp9_L9TNM1t" +
					"yi8jBA5G3-JU5dUIlDlc0nk2jluvLivAB4BG08qoWAvA-SKvi2M2wm-RWQQmKPj9" +
					"Fgw_94bezPQP2MZC7SqiuAhynU-mco8mDG81NDUPO1dzWH_L4ufEHT1WKPZ8-Tie" +
					"aQIDAQAB";
	
	/**
	 * Count of leading bytes in the decoded signature that are treated as signed data rather than
	 * as signature.
	 */
	private static int HEADER_LENGTH = 5;
	private PublicKey public_key;
	
	
	/**
	 * Only the three listed exceptions are caught here. On any of them public_key is left null.
	 */
	public PurchaseValidator()
	{
		try {
			KeyFactory rsakey_factory = KeyFactory.getInstance("RSA");
			byte[] x509_public_key = Base64Coder.decode(x509_encoded_public_key);
			X509EncodedKeySpec x509_spec = new X509EncodedKeySpec(x509_public_key);
			public_key =  rsakey_factory.generatePublic(x509_spec);
		}
		catch (NoSuchAlgorithmException e) {
			public_key = null;
		}
		catch (InvalidKeySpecException e) {
			public_key = null;
		}
		catch (Base64DecodingException e) {
			public_key = null;
		}
	}
	
	
	public boolean verify_purchase(String encoded_signature, String item_type,
			String item_id, String purchase_id, String purchase_status)
	{
		boolean result;
		
		try {
			Config cfg = Config.getAppConfig();
			
			Signature verifier = Signature.getInstance("SHA1withRSA");
			verifier.initVerify(public_key);
			
			// The fields are joined with ':' in this fixed order. For example, app 'a', model 'm',
			// device 'd', type 't', item 'i', purchase 'p' and status 's' give "a:m:d:t:i:p:s". A
			// null field after app_id is appended as the text "null".
			String signature_msg = new StringBuilder(cfg.app_id).append(':').append(cfg.model_id).append(':')
					.append(cfg.device_id).append(':').append(item_type).append(':')
					.append(item_id).append(':').append(purchase_id).append(':')
					.append(purchase_status).toString();
			
			byte[] signature = Base64Coder.decode(encoded_signature);
			
			// The header bytes of the decoded signature are part of the signed data
			verifier.update(signature, 0, HEADER_LENGTH);
			// The order matters: the verifier hashes the header bytes first and this text second.
			verifier.update(signature_msg.getBytes());
			
			// Everything after the five header bytes is the signature. A decoded value shorter
			// than five bytes makes update throw, which ends as false.
			result = verifier.verify(signature, HEADER_LENGTH, signature.length - HEADER_LENGTH);
			
			Log.v("PurchaseValidator", "verified = " + Boolean.toString(result));
		}
		catch (NoSuchAlgorithmException e) { result = false; }
		catch (InvalidKeyException e) { result = false; }
		catch (SignatureException e) { result = false; }
		
		catch (Base64DecodingException e) { result = false; }
		catch (Exception e) {result = false;}
		return result;
	}
}
