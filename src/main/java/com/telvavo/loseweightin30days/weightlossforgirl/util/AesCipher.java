package com.telvavo.loseweightin30days.weightlossforgirl.util;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/CBC/PKCS5Padding decryption of Base64 text, using a key and IV taken from the UTF-8 bytes of
 * strings.
 */
public class AesCipher {
	private enum CipherMode {ENCRYPT,DECRYPT};
	
	Cipher cipher;
	
	/**
	 * These buffers are reused between calls. Longer input is cut to 32 or 16 bytes. With shorter
	 * input, the bytes past its length are zero, as each call clears the buffers first.
	 */
	byte[] key = new byte[32]; 
	byte[] iv = new byte[16];
	
	public AesCipher() throws NoSuchAlgorithmException, NoSuchPaddingException {
		
		cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");    
	}
	
	private String process(String data, String keyVector, CipherMode paraCipherMode, String ivVector) throws UnsupportedEncodingException, InvalidKeyException, InvalidAlgorithmParameterException, IllegalBlockSizeException, BadPaddingException
	{
		String returnValue = "";
		int keyLength = keyVector.getBytes("UTF-8").length; //length of the key	provided
        int ivLength = ivVector.getBytes("UTF-8").length;
 
        if (keyLength > key.length) {
        	keyLength = key.length;
        }
        if (ivLength > this.iv.length) {
        	ivLength = this.iv.length;
        }
        
        // Example: a 20-byte key fills key[0..19], and key[20..31] stay zero.
        Arrays.fill(this.key, (byte) 0);
        Arrays.fill(this.iv, (byte) 0);
        System.arraycopy(keyVector.getBytes("UTF-8"), 0, this.key, 0, keyLength);
        System.arraycopy(ivVector.getBytes("UTF-8"), 0, this.iv, 0, ivLength);
        
        SecretKeySpec keySpec = new SecretKeySpec(key, "AES");
        IvParameterSpec ivSpec = new IvParameterSpec(iv);
		
		if(paraCipherMode.equals(CipherMode.ENCRYPT))
		{
			cipher.init(Cipher.ENCRYPT_MODE, keySpec,ivSpec);
			byte[] array=cipher.doFinal(data.getBytes("UTF-8"));
			// NO_WRAP keeps line breaks out of the output. Decoding uses the same flag.
			returnValue = Base64.encodeToString(array, Base64.NO_WRAP);
		}
		if(paraCipherMode.equals(CipherMode.DECRYPT))
		{
			cipher.init(Cipher.DECRYPT_MODE, keySpec,ivSpec);			
			final byte[] decodedBytes = Base64.decode(data.getBytes(), Base64.NO_WRAP);			
			byte[] array = cipher.doFinal(decodedBytes);			
			// Bytes are turned into text with the platform default charset, not UTF-8.
			returnValue=new String(array);
		}
		return returnValue;
	}
	
	public String decrypt(String cipherText, String keyVector, String ivVector) throws InvalidKeyException, UnsupportedEncodingException, InvalidAlgorithmParameterException, IllegalBlockSizeException, BadPaddingException
	{
		return process(cipherText, keyVector, CipherMode.DECRYPT, ivVector);
	}
}
