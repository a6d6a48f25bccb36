package app.galbevo.luckywukong.entities;

import java.util.List;

/**
 * What the deposit and withdraw forms offer. The withdraw banks and the last withdraw account
 * come only when asked for with withdraw; the last account is null before the first withdrawal.
 */
public class InfoEntity {
    private List<BankEntity> banklist;
    private List<TypeEntity> typelist;
    private List<PackageEntity> packages;
    private List<CommonBankEntity> malaysiabank;
    private WithdrawAccount last_withdraw_account;

    public List<BankEntity> getBanklist() {
        return banklist;
    }

    public List<TypeEntity> getTypelist() {
        return typelist;
    }

    public List<PackageEntity> getPackages() {
        return packages;
    }

    public List<CommonBankEntity> getMalaysiabank() {
        return malaysiabank;
    }

    public WithdrawAccount getLast_withdraw_account() {
        return last_withdraw_account;
    }

    /**
     * The account of a withdrawal: the bank's value as text, the holder and the account number.
     */
    public static class WithdrawAccount {
        private String bank;
        private String holder;
        private String account;

        public String getBank() {
            return bank;
        }

        public String getHolder() {
            return holder;
        }

        public String getAccount() {
            return account;
        }
    }
}
