/*
 * Holds a fixed topic ARN and its derived display name, plus a subscription ARN that package code
 * can change; the topic counts as subscribed when that ARN is neither null nor empty.
 */
package aws;

public final class SNSTopic {
    private final String topicArn;
    private final String displayName;
    private String subscriptionArn;

    SNSTopic(String topicArn, String subscriptionArn) {
        this.topicArn = topicArn;
        this.subscriptionArn = subscriptionArn;
        // The display name is the text after the last colon, so "arn:aws:sns:r:a:AirTabscore"
        // gives "AirTabscore"; with no colon, lastIndexOf returns -1 and the whole ARN is used.
        this.displayName = topicArn.substring(topicArn.lastIndexOf((int)':') + 1);
    }

    public String getTopicArn() {
        return topicArn;
    }

    public String getDisplayName() {
        return displayName;
    }

    String getSubscriptionArn() {
        return subscriptionArn;
    }

    void setSubscriptionArn(String arn) {
        subscriptionArn = arn;
    }

    public boolean isSubscribed() {
        return !(subscriptionArn == null || subscriptionArn.isEmpty());
    }

    @Override public String toString() {
        return displayName;
    }
}
