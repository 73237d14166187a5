/*
 * Unpacks a rewarded-video outcome Bundle into public fields using fixed keys; a missing key reads
 * as the Bundle default of 0, 0f or null.
 */
package ads.nativefeed;

import android.os.Bundle;

public class RewardResult {
    public int errorCode;
    public String errorMsg;
    public String rewardName;
    public float rewardAmount;
    public float rewardPropose;

    /**
     * A null bundle throws NullPointerException on the first read.
     */
    public RewardResult(Bundle rewardBundle) {
        this.errorCode = rewardBundle.getInt("reward_extra_key_error_code");
        this.errorMsg = rewardBundle.getString("reward_extra_key_error_msg");
        this.rewardName = rewardBundle.getString("reward_extra_key_reward_name");
        this.rewardAmount = rewardBundle.getFloat("reward_extra_key_reward_amount");
        this.rewardPropose = rewardBundle.getFloat("reward_extra_key_reward_propose");
    }

    public float getRewardAmount() {
        return rewardAmount;
    }

    public String getRewardName() {
        return rewardName;
    }
}
