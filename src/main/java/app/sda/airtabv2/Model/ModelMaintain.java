/*
 * Looks up a public method named find on the given model class by reflection and invokes it with a
 * POST_DATE condition. Any reflection failure is caught and its stack trace printed, so the method
 * never throws these checked exceptions to its caller.
 */
package app.sda.airtabv2.Model;

import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Date;

/**
 * Usage of this class should be kept to a minimum
 * Using reflection is not the fastest
 */
public class ModelMaintain {

    public void clearDataBeforeDate(Date del_date, Class<? extends Object> model){
        del_date.toString();

        try {
            Object obj =new Object();
            // getMethod finds only public methods, inherited static ones included; if none has
            // these exact parameter types, a NoSuchMethodException is caught below and printed.
            Method method=model.getMethod("find", model,String.class,String[].class,String.class,String.class);
            method.invoke(obj,model,"POST_DATE=?","");

            Log.d("ModelMaintain",obj.toString());
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

    }

}
