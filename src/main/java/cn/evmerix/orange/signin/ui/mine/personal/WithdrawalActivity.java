/*
 * Lets the user withdraw money to a bound account, checking the typed amount as it changes.
 * initData sends two independent requests: one for the available balance and one for the fee
 * ratio. Their results are stored in availableMoney and poundageRatio, which the text watcher
 * reads on each edit to show the fee and make the button clickable. On a press, onClick first
 * fetches the bound account and, only if it has an account number, submits the withdrawal through
 * WithdrawApi. The button stays disabled until one of those outcomes re-enables it. onDestroy
 * passes the teardown on to both API objects.
 */
package cn.evmerix.orange.signin.ui.mine.personal;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.evmerix.base.util.MoneyHelper;
import cn.evmerix.base.base.BaseHeadActivity;
import cn.evmerix.base.util.StringUtils;
import cn.evmerix.base.util.ToastUtils;
import cn.evmerix.data.data.bean.account.CashAccountBean;
import cn.evmerix.data.data.bean.account.PoundageRatioBean;
import cn.evmerix.data.data.bean.withdraws.WithdrawsBean;
import cn.evmerix.data.data.callback.ObjectCallback;
import cn.evmerix.data.data.api.account.AccountApi;
import cn.evmerix.data.data.api.withdraw.WithdrawApi;
import cn.evmerix.data.data.repository.user.UserSession;
import cn.evmerix.data.http.apiBean.ApiErrorBean;
import cn.evmerix.orange.signin.R;

import java.util.HashMap;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class WithdrawalActivity extends BaseHeadActivity implements View.OnClickListener {
    @NotNull
    private final AccountApi mCashAccountRepository = new AccountApi();
    @NotNull
    private final WithdrawApi mWithdrawsRepository = new WithdrawApi();
    /**
     * Used until the fee-ratio request succeeds. For example, at the default 0.02 an amount of 100
     * shows a fee of 2.
     */
    private double poundageRatio = 0.02;
    /**
     * Starts at 0, so before the balance arrives every amount fails the upper-bound check and the
     * button stays off.
     */
    private double availableMoney;
    private final TextWatcher edTextWatcher = new TextWatcher() {
        @Override
        public void afterTextChanged(@NotNull Editable s) {
            // Rereads the field itself rather than using the Editable passed in.
            EditText editMoney = (EditText) WithdrawalActivity.this._$_findCachedViewById(R.id.editMoney);
            String money = editMoney.getText().toString();
            // Empty text skips the check and falls through to the hidden-fee, non-clickable state
            // below, and so does text that is no number yet, such as a lone decimal point.
            if (!StringUtils.isEmpty(money)) {
                double available = WithdrawalActivity.this.getAvailableMoney();
                double amount;
                try {
                    amount = Double.parseDouble(money);
                } catch (NumberFormatException e) {
                    // A parse failure becomes 0, which is below the minimum of 10, so the input is
                    // treated as invalid.
                    amount = 0;
                }
                // Amount must be at least 10 and no more than the available balance
                if (amount >= 10.0 && amount <= available) {
                    TextView tvPoundage = (TextView) WithdrawalActivity.this._$_findCachedViewById(R.id.tvPoundage);
                    tvPoundage.setVisibility(View.VISIBLE);
                    TextView poundageView = (TextView) WithdrawalActivity.this._$_findCachedViewById(R.id.tvPoundage);
                    // The fee is the amount times poundageRatio, passed through formatMoney and
                    // placed between the two fixed strings. The second parse cannot fail, because
                    // the first one succeeded on the same text.
                    poundageView.setText("\u6263\u9664\u624b\u7eed\u8d39"
                            + WithdrawalActivity.this.formatMoney(Double.parseDouble(money) * WithdrawalActivity.this.getPoundageRatio())
                            + "\u5143");
                    Button btnWithdrawal = (Button) WithdrawalActivity.this._$_findCachedViewById(R.id.btnWithdrawal);
                    btnWithdrawal.setClickable(true);
                    ((Button) WithdrawalActivity.this._$_findCachedViewById(R.id.btnWithdrawal))
                            .setBackgroundResource(R.drawable.bg_challenge_num);
                    return;
                }
            }
            // Reached for empty text, text that is not a number and amounts out of range: the fee
            // is hidden and the button cannot be clicked.
            TextView tvPoundage = (TextView) WithdrawalActivity.this._$_findCachedViewById(R.id.tvPoundage);
            tvPoundage.setVisibility(View.GONE);
            Button btnWithdrawal = (Button) WithdrawalActivity.this._$_findCachedViewById(R.id.btnWithdrawal);
            btnWithdrawal.setClickable(false);
            ((Button) WithdrawalActivity.this._$_findCachedViewById(R.id.btnWithdrawal))
                    .setBackgroundResource(R.drawable.bg_login_btn_false);
        }

        @Override
        public void beforeTextChanged(@NotNull CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(@NotNull CharSequence s, int start, int before, int count) {
        }
    };
    public static final Companion Companion = new Companion();
    private HashMap _$_findViewCache;
    
    @NotNull
    public final AccountApi getMCashAccountRepository() {
        return mCashAccountRepository;
    }
    
    @NotNull
    public final WithdrawApi getMWithdrawsRepository() {
        return mWithdrawsRepository;
    }
    
    public final void setPoundageRatio(double poundageRatio) {
        this.poundageRatio = poundageRatio;
    }
    
    public final double getPoundageRatio() {
        return poundageRatio;
    }
    
    public final void setAvailableMoney(double availableMoney) {
        this.availableMoney = availableMoney;
    }
    
    public final double getAvailableMoney() {
        return availableMoney;
    }
    
    @Override
    protected void onCreate(@Nullable
    Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdrawal);
        initView();
        initListener();
    }
    
    public final void initView() {
        initHead();
        initData();
    }
    
    private final void initData() {
        // The reply order of the two requests is not fixed, and neither one waits for the other.
        mCashAccountRepository.getCashAccount(UserSession.getUser().id, new ObjectCallback<CashAccountBean>() {
            @Override
            public void onSuccess(@Nullable CashAccountBean bean) {
                // A null bean leaves availableMoney at 0 and the tip text unchanged.
                if (bean != null) {
                    TextView tvTip = (TextView) WithdrawalActivity.this._$_findCachedViewById(R.id.tvTip);
                    tvTip.setText("\u53ef\u63d0\u73b0\u91d1\u989d" + bean.getAvailable() + "\u5143");
                    // The watcher only rechecks on the next edit, so an amount typed before this
                    // reply arrives keeps its old state until the field changes.
                    WithdrawalActivity.this.setAvailableMoney(bean.getAvailable());
                }
            }

            @Override
            public void onError(@Nullable ApiErrorBean bean) {
                ToastUtils.show(bean != null ? bean.getInfo() : null, WithdrawalActivity.this);
            }

            @Override
            public void onComplete() {
            }
        });
        mCashAccountRepository.getPoundageRatio(new ObjectCallback<PoundageRatioBean>() {
            @Override
            public void onSuccess(@Nullable PoundageRatioBean bean) {
                if (bean != null) {
                    // The rebate is given in percent
                    WithdrawalActivity.this.setPoundageRatio(bean.getWithdrawRebate() * 0.01);
                }
            }

            @Override
            public void onError(@Nullable ApiErrorBean bean) {
                ToastUtils.show(bean != null ? bean.getInfo() : null, WithdrawalActivity.this);
            }

            @Override
            public void onComplete() {
            }
        });
    }
    
    private final void initHead() {
        getHeadView().setTitle("\u63d0\u73b0");
        getHeadView().setBackClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                WithdrawalActivity.this.finish();
            }
        });
    }
    
    private final void initListener() {
        ((EditText) _$_findCachedViewById(R.id.editMoney)).addTextChangedListener(edTextWatcher);
        ((Button) _$_findCachedViewById(R.id.btnWithdrawal)).setOnClickListener(this);
        // setOnClickListener makes a view clickable, so clickability is turned off after it;
        // otherwise the button would respond before any valid amount is typed.
        Button btnWithdrawal = (Button) _$_findCachedViewById(R.id.btnWithdrawal);
        btnWithdrawal.setClickable(false);
    }
    
    // Amounts of 10,000 or more are shown with the \u4e07 unit
    @NotNull
    public final String formatMoney(double money) {
        // Splits the amount into whole ten-thousands and a remainder.
        double tenThousand = 10000;
        double remainder = money % tenThousand;
        // The cast truncates toward zero, so amounts below 10000 and negative amounts take the
        // plain MoneyHelper branch.
        int tenThousands = (int) (money / tenThousand);
        String result;
        // For example, 25000.5 gives 2, then the unit character, then MoneyHelper's text for
        // 5000.5. When MoneyHelper renders the remainder as "0.00", only the count and unit are
        // kept.
        if (tenThousands > 0) {
            result = new StringBuilder().append(tenThousands).append('\u4e07')
                    .append("0.00".equals(MoneyHelper.format(remainder)) ? "" : MoneyHelper.format(remainder)).toString();
        } else {
            result = MoneyHelper.format(money);
        }
        return result;
    }
    
    @Override
    public void onClick(@Nullable
    View v) {
        // Boxed so that a null view leads to a null id and matches no branch.
        Integer viewId;
        if (v != null) {
            viewId = v.getId();
        } else {
            viewId = null;
        }
        if (viewId != null && viewId.intValue() == R.id.btnWithdrawal) {
            Button btnWithdrawal = (Button) _$_findCachedViewById(R.id.btnWithdrawal);
            // Disabled so repeated taps cannot start parallel requests. Each outcome re-enables
            // it: a missing account, an account-lookup error, or the end of the withdraw call.
            btnWithdrawal.setEnabled(false);
            // The amount is the one in the field when the button was pressed, which the watcher
            // has checked; later edits don't change the request.
            final String money = ((EditText) _$_findCachedViewById(R.id.editMoney)).getText().toString();
            // A withdrawal needs the bound account number, so the account is fetched before the
            // withdraw request is built.
            mCashAccountRepository.getWithdraws(UserSession.getUser().id, new ObjectCallback<WithdrawsBean>() {
                @Override
                public void onSuccess(@Nullable WithdrawsBean bean) {
                    if (bean != null && bean.getAccountNumber() != null) {
                        // Parsed only after the account is found, from the text captured when the
                        // button was pressed.
                        double amount = Double.parseDouble(money);
                        WithdrawalActivity.this.getMWithdrawsRepository()
                                .withdraw(UserSession.getUser().id, bean.getAccountNumber(), amount,
                                "AliPay", new ObjectCallback<WithdrawsBean>() {
                            @Override
                            public void onSuccess(@Nullable WithdrawsBean bean) {
                                // Shows a fixed message, opens the success screen and closes this
                                // one.
                                ToastUtils.show("\u63d0\u73b0\u6210\u529f", WithdrawalActivity.this);
                                WithdrawalSuccessActivity.Companion.start(WithdrawalActivity.this);
                                WithdrawalActivity.this.finish();
                            }

                            @Override
                            public void onError(@Nullable ApiErrorBean bean) {
                                // String.valueOf turns a missing error into the text "null" rather
                                // than passing null to the toast.
                                ToastUtils.show(String.valueOf(bean != null ? bean.getInfo() : null),
                                        WithdrawalActivity.this);
                            }

                            @Override
                            public void onComplete() {
                                // onComplete re-enables the button after both success and error of
                                // the withdraw call.
                                Button button = (Button) WithdrawalActivity.this._$_findCachedViewById(R.id.btnWithdrawal);
                                button.setEnabled(true);
                            }
                        });
                    } else {
                        // Without a usable account number no withdrawal is sent; a fixed message
                        // is shown and the button is made usable again.
                        ToastUtils.show("\u8bf7\u5148\u7ed1\u5b9a\u63d0\u73b0\u8d26\u53f7", WithdrawalActivity.this);
                        Button button = (Button) WithdrawalActivity.this._$_findCachedViewById(R.id.btnWithdrawal);
                        button.setEnabled(true);
                    }
                }

                @Override
                public void onError(@Nullable ApiErrorBean bean) {
                    // This request's onComplete is empty, so the error path must re-enable the
                    // button itself.
                    Button button = (Button) WithdrawalActivity.this._$_findCachedViewById(R.id.btnWithdrawal);
                    button.setEnabled(true);
                    ToastUtils.show(String.valueOf(bean != null ? bean.getInfo() : null), WithdrawalActivity.this);
                }

                @Override
                public void onComplete() {
                }
            });
        }
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both API objects are told the screen is gone after the superclass teardown.
        mWithdrawsRepository.onDestroy();
        mCashAccountRepository.onDestroy();
    }
    
    /**
     * The first lookup of an id calls findViewById and caches the result; a cached null reads back
     * as a miss and is searched for again.
     */
    public View _$_findCachedViewById(int viewId) {
        if (_$_findViewCache == null) {
            _$_findViewCache = new HashMap<>();
        }
        View view = (View) _$_findViewCache.get(viewId);
        if (view == null) {
            view = findViewById(viewId);
            _$_findViewCache.put(viewId, view);
        }
        return view;
    }
    
    public void _$_clearFindViewByIdCache() {
        if (_$_findViewCache != null) {
            _$_findViewCache.clear();
        }
    }
    
    public WithdrawalActivity() {
        super();
    }
    
    public static final class Companion {
        
        public final void start(@NotNull
        Context context) {
            // Opens the screen with a bare intent; it takes no extras and loads its own data in
            // onCreate.
            context.startActivity(new Intent(context, WithdrawalActivity.class));
        }
        
        private Companion() {
            super();
        }
    }
}
