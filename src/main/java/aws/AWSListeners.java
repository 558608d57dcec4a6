/*
 * Callbacks a context receives when an SNS endpoint ARN or a Firebase token becomes available.
 */
package aws;

public interface AWSListeners {
    void onAWSEndpointCreated(String ARN);
    void onGCMTokenObtained(String GCMToken);
}
