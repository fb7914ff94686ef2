package cn.evmerix.orange.signin;

/**
 * The view ids the Java screens, views and dialogs look up, under the two holder names they use
 * (ResourceIds.Id.x and ResourceIds.id.x): each field is the R.id value of the same name.
 */
public final class ResourceIds {
    public static final class Id {
        public static final int cancel = R.id.cancel;
        public static final int confirm = R.id.confirm;
        public static final int cvAvatar = R.id.cvAvatar;
        public static final int datePick = R.id.datePick;
        public static final int img_bg = R.id.img_bg;
        public static final int ivChangeImg = R.id.ivChangeImg;
        public static final int ivImg = R.id.ivImg;
        public static final int llCountdown = R.id.llCountdown;
        public static final int llLoginLayout = R.id.llLoginLayout;
        public static final int llTopLayout = R.id.llTopLayout;
        public static final int mainRadioGroup = R.id.mainRadioGroup;
        public static final int mainTab2 = R.id.mainTab2;
        public static final int nineImageView = R.id.nineImageView;
        public static final int picker2 = R.id.picker2;
        public static final int picker3 = R.id.picker3;
        public static final int rlMyChallenge = R.id.rlMyChallenge;
        public static final int rlMyWallet = R.id.rlMyWallet;
        public static final int rlProblems = R.id.rlProblems;
        public static final int rlSetting = R.id.rlSetting;
        public static final int rlUpgrade = R.id.rlUpgrade;
        public static final int timePicker = R.id.timePicker;
        public static final int tvAgreement = R.id.tvAgreement;
        public static final int tvAllScore = R.id.tvAllScore;
        public static final int tvChallengeNum = R.id.tvChallengeNum;
        public static final int tvClockInComplete = R.id.tvClockInComplete;
        public static final int tvClockInFalse = R.id.tvClockInFalse;
        public static final int tvClockInTrue = R.id.tvClockInTrue;
        public static final int tvConductTip = R.id.tvConductTip;
        public static final int tvContent = R.id.tvContent;
        public static final int tvDate = R.id.tvDate;
        public static final int tvDay = R.id.tvDay;
        public static final int tvHour = R.id.tvHour;
        public static final int tvInfo = R.id.tvInfo;
        public static final int tvLoginBtn = R.id.tvLoginBtn;
        public static final int tvMinute = R.id.tvMinute;
        public static final int tvMoney = R.id.tvMoney;
        public static final int tvMoneyTip = R.id.tvMoneyTip;
        public static final int tvName = R.id.tvName;
        public static final int tvNum = R.id.tvNum;
        public static final int tvRegisterBtn = R.id.tvRegisterBtn;
        public static final int tvSecond = R.id.tvSecond;
        public static final int tvTime = R.id.tvTime;
        public static final int tvTitle = R.id.tvTitle;
        public static final int tvTodayScore = R.id.tvTodayScore;
        public static final int tvVerson = R.id.tvVerson;
        public static final int wvAgreement = R.id.wvAgreement;
    }

    public static final class id {
        public static final int btnWithdrawal = R.id.btnWithdrawal;
        public static final int editMoney = R.id.editMoney;
        public static final int tabLayout = R.id.tabLayout;
        public static final int tvPoundage = R.id.tvPoundage;
        public static final int tvTip = R.id.tvTip;
        public static final int viewPager = R.id.viewPager;
    }
}
