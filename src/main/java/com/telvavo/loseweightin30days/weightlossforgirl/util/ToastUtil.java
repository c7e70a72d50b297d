/*
 * Shows long toasts through one static Toast, cancelling any earlier toast first so a new message
 * replaces it instead of queueing behind it.
 */
package com.telvavo.loseweightin30days.weightlossforgirl.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {
    private static Toast toast=null;
    public static void showToast(Context context,String text){
        if(toast!=null){
            toast.cancel();
        }else {
            toast=new Toast(context);
        }
        toast=Toast.makeText(context,text, Toast.LENGTH_LONG);
        toast.show();
    }
}
