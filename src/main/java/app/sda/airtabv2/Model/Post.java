/*
 * Sugar ORM record for a post: name, date, type, title, image, author and excerpt.
 */
package app.sda.airtabv2.Model;

import com.orm.SugarRecord;

import java.util.Date;

public class Post extends SugarRecord {
    public String postName;
    public Date postDate;
    public String postType;
    public String title;
    public String image;
    public String author;
    public String excerpt;
}
