/*
 * Pairs a message text with an integer code; CallbackDispatcher reads both fields directly.
 */
package app.model;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecoder2;

public class CodedValue {
	public String text;
	public int code;
	
	public CodedValue(String val,int code){
		this.text = val;
		this.code = code;
	}

	@Override
	public String toString() {
		// A null text prints as null.
		return StringDecoder.decode(new byte[]{}, 165) + text + "'"
				+ StringDecoder2.decode(new byte[]{}, 12) + code + "}";
	}
}
