/*
 * Result callbacks for AWSSNSSubscribe, called on the main thread once the task finishes.
 */
package aws;

public interface OnSubscription{
    public void failed(String message);
    public void subscribed(String subscriptionArn);
}
