/*
 * Stores a post from JSON, keyed by a name made from its title. It reuses a stored row with the
 * same name and reports the saved id to the handler when one is set.
 */
package app.sda.airtabv2.Mapper;

import app.sda.airtabv2.Model.Post;
import app.sda.airtabv2.Utils.CoreUtils;

import java.util.List;

import org.json.JSONObject;

public class PostMapper extends BaseMapper {

    @Override
    public void map(JSONObject data) {

        // Each space becomes a hyphen, so "Night Out" is stored as "Night-Out". Two posts with the
        // same title therefore map to one row.
        String postName = CoreUtils.extractString(data, "title").replaceAll(" ", "-");

        List<Post> posts = Post.find(Post.class, "post_name=?", postName);

        Post post;
        if (posts.isEmpty()) {
            post = new Post();
        } else {
            post = posts.get(0);
        }

        post.postName = postName;

        post.title = CoreUtils.extractString(data, "title");
        post.author = CoreUtils.extractString(data, "author");
        post.excerpt = CoreUtils.extractString(data, "description");
        post.image = CoreUtils.extractString(data, "urlToImage");

        String publishedDate = CoreUtils.extractString(data, "publishedAt");


        post.postDate = CoreUtils.parseDate(publishedDate);

        long obId = post.save();

        if (syncHandler != null) {
            syncHandler.onSync(obId);
        }

    } // end map method
}
