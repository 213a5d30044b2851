/*
 * Holds RecommendLine, a start/end pair filled by Gson. Its equality and hash depend only on those
 * two ints, so duplicate lines collapse in hash-based sets and maps.
 */
package com.fentadex.commonbusiness.subscribe.model;

import com.google.gson.annotations.SerializedName;

/**
 * 推荐订阅的线路
 */
public class RecommendLineResponse {

    public static class RecommendLine {
        @SerializedName("start")
        private int start;

        @SerializedName("end")
        private int end;

        public int getStart() {
            return start;
        }

        public int getEnd() {
            return end;
        }

        /**
         * 出发地和目的地都相同即为同一条线路
         */
        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof RecommendLine)) {
                return false;
            }
            RecommendLine that = (RecommendLine) obj;
            return start == that.start && end == that.end;
        }

        @Override
        public int hashCode() {
            // Consistent with equals, since equal pairs always produce equal hashes; for example,
            // start 2 and end 5 give 31*2+5 = 67.
            return 31 * start + end;
        }
    }
}
