package app.galbevo.luckywukong.entities;

import java.util.ArrayList;
import java.util.List;

/**
 * Deposits or withdrawals of one game account, newest first, with the game's name.
 */
public class TransactionEntity {
    private String game;
    private List<TransactionValue> value = new ArrayList<>();

    public String getGame() {
        return game;
    }

    public List<TransactionValue> getValue() {
        return value;
    }

    /**
     * status is "Y" approved, "N" rejected or "P" pending; insertDate is in the server's form.
     */
    public static class TransactionValue {
        private String credit;
        private String insertDate;
        private String remark;
        private String status;

        public String getCredit() {
            return credit;
        }

        public String getInsertDate() {
            return insertDate;
        }

        public String getRemark() {
            return remark;
        }

        public String getStatus() {
            return status;
        }
    }
}
