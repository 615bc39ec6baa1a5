// Stand-in for MobSDK SMSSDK 3.x (cn.smssdk; served only from Mob's own repository): the app's
// handler of the answers to SMSSDK's calls.
package cn.smssdk;

public class EventHandler {

    /**
     * event: SMSSDK.EVENT_*; result: SMSSDK.RESULT_COMPLETE or RESULT_ERROR; data: for a code sent,
     * a Boolean (true when the phone passed without a code); for a code checked, the zone and phone;
     * on error, the Throwable.
     */
    public void afterEvent(int event, int result, Object data) {
    }
}
