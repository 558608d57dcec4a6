/*
 * Registers a device push token with Amazon SNS as a platform endpoint on a background thread,
 * then records the endpoint ARN and notifies the hosting context. doInBackground takes three
 * strings: the application ARN, the token and the custom user data. It calls
 * createPlatformEndpoint through the shared client from AWSManager. If SNS rejects the request
 * because an endpoint already exists for the same token, the existing ARN is taken from the error
 * message, its attributes are refreshed by updateEndpoint, and it is returned as if newly created.
 * onPostExecute then saves the ARN and calls onAWSEndpointCreated on the main thread.
 */
package aws;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.util.Log;

import app.sda.airtab.R;

import com.amazonaws.services.sns.AmazonSNSClient;
import com.amazonaws.services.sns.model.CreatePlatformEndpointRequest;
import com.amazonaws.services.sns.model.CreatePlatformEndpointResult;
import com.amazonaws.services.sns.model.GetEndpointAttributesRequest;
import com.amazonaws.services.sns.model.GetEndpointAttributesResult;
import com.amazonaws.services.sns.model.InvalidParameterException;
import com.amazonaws.services.sns.model.NotFoundException;
import com.amazonaws.services.sns.model.SetEndpointAttributesRequest;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AWSCreateEndpointTask extends AsyncTask<String, Void, CreatePlatformEndpointResult>{

    Context context;
    AWSListeners awsListeners;
    /**
     * Set in doInBackground and read later by updateEndpoint, both to compare against and to write
     * the endpoint's Token attribute.
     */
    private String token;

    /**
     * The context must implement AWSListeners, or this cast throws ClassCastException while the
     * task is being built.
     */
    public AWSCreateEndpointTask(Context context){
        this.context = context;
        awsListeners = (AWSListeners) context;
    }

    @Override
    protected CreatePlatformEndpointResult doInBackground(String... args) {

        // With fewer than three arguments the result is null, so onPostExecute does nothing and no
        // listener is called.
        if(args.length < 3) return null;

        String applicationARN = args[0];
        String tokenN = args[1];
        token = args[1];
        String userDataT = args[2];

        CreatePlatformEndpointResult platformEndpointResult = null;

        try {
            Log.d("AmazonSNS", "CreatePlatformEndpointRequest");
            CreatePlatformEndpointRequest platformEndpointRequest = new CreatePlatformEndpointRequest();
            platformEndpointRequest.setCustomUserData(userDataT);
            platformEndpointRequest.setToken(tokenN);
            platformEndpointRequest.setPlatformApplicationArn(applicationARN);

            AmazonSNSClient snsClientEndpoint = AWSManager.getSNSClient(context);
            platformEndpointResult = snsClientEndpoint.createPlatformEndpoint(platformEndpointRequest);
        }  catch (InvalidParameterException ipe) {
            String message = ipe.getMessage();
            System.out.println("Exception message: " + message);
            // The pattern must match the whole message, and group 1 captures from the ARN up to
            // the next space; a message containing "Endpoint arn:aws:sns:x already exists with the
            // same Token" yields "arn:aws:sns:x".
            Pattern p = Pattern.compile(".*Endpoint (arn:aws:sns[^ ]+) already exists " +
                    "with the same Token.*");
            Matcher m = p.matcher(message);
            if (m.matches()) {
                // The platform endpoint already exists for this token.
                // Just use the existing platform endpoint.
                String endpointARN = m.group(1);
                Log.d("AmazonSNS",endpointARN);
                updateEndpoint(endpointARN);
                // Returned as the result, so onPostExecute stores this ARN in preferences and
                // calls the listener on the main thread.
                platformEndpointResult = new CreatePlatformEndpointResult().withEndpointArn(endpointARN);
            } else {
                // Any other invalid parameter is logged and the result stays null.
                ipe.printStackTrace();
            }
        } catch (Exception exc) {
            exc.printStackTrace();
        }

        return platformEndpointResult;
    }

    @Override
    protected void onPostExecute(CreatePlatformEndpointResult result) {
        // A null result covers three cases: too few arguments, a failed create, or an
        // InvalidParameterException whose message did not match.
        if(result != null) {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            String endpointArn = result.getEndpointArn();
            Log.d("AmazonSNS", "Endpoint created : " + endpointArn);
            // apply writes asynchronously under the endpoint_arn string resource in default shared
            // preferences; AWSManager.setPushEnabled reads the ARN from there.
            prefs.edit().putString(context.getString(R.string.endpoint_arn), endpointArn).apply();
            awsListeners.onAWSEndpointCreated(endpointArn);
        }

    }

    /**
     * Runs on the task's worker thread and catches every exception, so a failure here still lets
     * the existing ARN be returned and stored.
     */
    private void updateEndpoint(String endpointARN){
        try {
            final GetEndpointAttributesRequest geaReq =
                    new GetEndpointAttributesRequest()
                            .withEndpointArn(endpointARN);

            // Relaxes StrictMode to allow everything on the current thread before the network
            // call, but only on API levels above 9.
            if (Build.VERSION.SDK_INT > 9) {
                StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                StrictMode.setThreadPolicy(policy);
            }
            final GetEndpointAttributesResult geaRes =
                    AWSManager.getSNSClient(context).getEndpointAttributes(geaReq);

            Log.d("AmazonSNS", geaRes.toString());
            // This fixed value is what gets compared and written as CustomUserData, whatever user
            // data was passed to the task.
            final String language = "{language: en}";

            // An update is needed when CustomUserData is absent or differs from language, or when
            // the stored Token differs from the new token; for example, a stored "{language: en}"
            // with an old token still rewrites both attributes.
            Boolean updateNeeded = false;

            //Check if custom user data or token is different
            updateNeeded = !geaRes.getAttributes().containsKey("CustomUserData")
                    || !geaRes.getAttributes().get("CustomUserData").equals(language);

            updateNeeded = updateNeeded || !geaRes.getAttributes().get("Token").equals(token);

            if (updateNeeded){
                Log.d("AmazonSNS", "Updating Attributes");
                // Both attributes are written in one request, so the endpoint ends up with the
                // fixed language and the current token.
                Map<String, String> attribs = new HashMap<>();
                attribs.put("CustomUserData", language);
                attribs.put("Token", token);

                SetEndpointAttributesRequest seaReq =
                        new SetEndpointAttributesRequest()
                                .withEndpointArn(endpointARN)
                                .withAttributes(attribs);

                AWSManager.getSNSClient(context).setEndpointAttributes(seaReq);
            }

        }catch (NotFoundException nfe){
            // A missing endpoint is absorbed here.
            nfe.printStackTrace();
        }catch (Exception e){
            // Any other SNS error is logged and absorbed as well.
            e.printStackTrace();
        }
    }
}
