/*
 * Answer of the news call: Gson fills the list by field name from the server's JSON, and each item
 * carries the title, image and type the news screens show.
 */
package app.galbevo.luckywukong.entities;

import java.util.List;

public class NewsEntity {
    private List<ChildNewsEntity> value;

    public List<ChildNewsEntity> getValue() {
        return value;
    }

    /**
     * One news item; type is NEWS, SYSTEM or EVENTS.
     */
    public static class ChildNewsEntity {
        private String title;
        private String image;
        private String type;

        public String getTitle() {
            return title;
        }

        public String getImage() {
            return image;
        }

        public String getType() {
            return type;
        }
    }
}
