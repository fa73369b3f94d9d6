/*
 * Shared dispatcher that turns a CodedValue into success or failure callbacks on registered
 * ResultListeners.
 */
package app.ui.dialog;

import app.model.CodedValue;
import app.core.api.client.result.listener.callback.ResultListener;

import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

public class CallbackDispatcher {
	public static CallbackDispatcher instance;
	public CopyOnWriteArrayList<ResultListener> listeners = new CopyOnWriteArrayList<>();
	
	/**
	 * Rechecking under the class lock keeps two racing threads from both creating an instance.
	 */
	public static CallbackDispatcher getInstance(){
		if(instance==null){
			synchronized (CallbackDispatcher.class) {
				if(instance==null){
					instance = new CallbackDispatcher();
				}
			}
		}
		return instance;
	}
	
	public void handleEvent(CodedValue value){
		
	}
	
	/**
	 * Skips null values and null listeners; codes 0 and 2 call onSuccess and any other code calls
	 * onFailure, e.g. code 5 with text x gives onFailure(-1, x).
	 */
	public void notifyListeners(CodedValue value){
		if(value==null)return;
		Iterator<ResultListener> iter = listeners.iterator();
		while(iter.hasNext()){
			ResultListener tmpl = iter.next();
			int code = value.code;
			if(tmpl!=null){
				if(code==0||code==2){
					tmpl.onSuccess();
				}else{
					String text = value.text;
					tmpl.onFailure(-1, text);
				}
			}
		}
	}
	
}
