/*
 * Answer of the results call, filled by Gson from the server's JSON by field name; the classes
 * expose only getters.
 */
package app.galbevo.luckywukong.entities;

import java.util.List;

/**
 * The 4D results of one date, one entry per draw operator.
 */
public class Result4DEntity {
    private List<Result4DValue> value;

    public List<Result4DValue> getValue() {
        return value;
    }

    /**
     * One operator's draw, labelled by name: first, second and third hold single numbers as text,
     * while special and consolation hold lists of numbers.
     */
    public static class Result4DValue {
        private String name;
        private String first;
        private String second;
        private String third;
        private List<String> special;
        private List<String> consolation;

        public String getName() {
            return name;
        }

        public String getFirst() {
            return first;
        }

        public String getSecond() {
            return second;
        }

        public String getThird() {
            return third;
        }

        public List<String> getSpecial() {
            return special;
        }

        public List<String> getConsolation() {
            return consolation;
        }
    }
}
