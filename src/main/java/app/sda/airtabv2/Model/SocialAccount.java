/*
 * Sugar ORM record that pairs an account ID with a social account ID.
 */
package app.sda.airtabv2.Model;

import com.orm.SugarRecord;

public class SocialAccount extends SugarRecord {
    public String accountId;
    public String socialAccountId;
}
