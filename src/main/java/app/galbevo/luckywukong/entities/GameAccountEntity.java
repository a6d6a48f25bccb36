package app.galbevo.luckywukong.entities;

import java.util.ArrayList;
import java.util.List;

/**
 * The games, the notice for the marquee and, with a session, the member's name. Each game carries
 * the member's account for it; both fields are empty where there is none.
 */
public class GameAccountEntity {
    private String notice;
    private String member;
    private List<GameAccountValue> value = new ArrayList<>();

    public String getNotice() {
        return notice;
    }

    public String getMember() {
        return member;
    }

    public List<GameAccountValue> getValue() {
        return value;
    }

    /**
     * One game: value identifies the game account, pack and url are the game app and its
     * download link, livepack and liveurl the same for its live games (empty when it has none).
     */
    public static class GameAccountValue {
        private String value;
        private String name;
        private String image;
        private String username;
        private String password;
        private String pack;
        private String url;
        private String livepack;
        private String liveurl;

        public String getValue() {
            return value;
        }

        public String getName() {
            return name;
        }

        public String getImage() {
            return image;
        }

        public String getUsername() {
            return username;
        }

        public String getPassword() {
            return password;
        }

        public String getPack() {
            return pack;
        }

        public String getUrl() {
            return url;
        }

        public String getLivepack() {
            return livepack;
        }

        public String getLiveurl() {
            return liveurl;
        }
    }
}
