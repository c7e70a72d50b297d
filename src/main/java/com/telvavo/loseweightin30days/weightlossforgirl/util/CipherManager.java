/*
 * Lazily created singleton that holds one AesCipher plus the key and IV from StaticLibrary, and
 * decrypts strings with them. Errors are printed and swallowed.
 */
package com.telvavo.loseweightin30days.weightlossforgirl.util;

import com.telvavo.loseweightin30days.weightlossforgirl.controller.StaticLibrary;

public class CipherManager {
	public static CipherManager instance;
	private AesCipher cipher;
	private String key = null;
	private String iv = null;

	private CipherManager() {
		try {
			this.cipher = new AesCipher();
			setKeyVector(StaticLibrary.getKey(), StaticLibrary.getVector());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static CipherManager getInstance() {
		if (instance == null)
			instance = new CipherManager();
		return instance;
	}

	/**
	 * Returns "" on any failure, including a cipher left null by a failed constructor, so callers
	 * cannot tell failure from empty plaintext.
	 */
	public String decrypt(String value) {
		String result = "";
		try {
			result = this.cipher.decrypt(value, this.key, this.iv);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	public void setKeyVector(String key, String vector) {
		this.key = key;
		this.iv = vector;
	}
}
