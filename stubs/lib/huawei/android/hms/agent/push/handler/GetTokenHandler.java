// Stand-in for the Huawei HMS agent's GetTokenHandler: told the result of HMSAgent.Push.getToken
// (0 = a token was requested).
package huawei.android.hms.agent.push.handler;

public interface GetTokenHandler {

    void onResult(int rtnCode);
}
