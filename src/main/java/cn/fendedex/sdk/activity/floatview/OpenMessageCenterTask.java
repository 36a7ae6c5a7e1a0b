/*
 * Runs on a worker thread for FloatActionHandler. It asks the server for the message centre URL,
 * appends the game id as URL-encoded JSON in a params field and opens the result in the SDK's UI
 * page.
 */
package cn.fendedex.sdk.activity.floatview;

import java.net.URLEncoder;

import org.json.JSONObject;

import cn.fendedex.sdk.api.SdkResponse;
import cn.fendedex.sdk.core.GameState;
import cn.fendedex.sdk.init.InitController;
import cn.fendedex.sdk.util.StringUtils;
import cn.fendedex.sdk.view.WebNavigator;

final class OpenMessageCenterTask implements Runnable {
    final FloatActionHandler floatActionHandler;

    OpenMessageCenterTask(FloatActionHandler floatActionHandler) {
        this.floatActionHandler = floatActionHandler;
    }

    @Override
    public void run() {
        // Any failure, such as a missing "url" key, is printed and nothing is opened.
        try {
            // 获取消息中心地址
            SdkResponse response = InitController.getServerUrl("msgcenter", "");
            if (response != null) {
                String url = response.getData().getString("url");
                JSONObject jsonObj = new JSONObject();
                jsonObj.put("gameId", GameState.gameParams.getGameId());
                // An empty URL opens nothing. The "&" join means the value is added to a query
                // that the returned URL already carries.
                if (!StringUtils.isEmpty(url)) {
                    url += "&params=" + URLEncoder.encode(jsonObj.toString());
                    WebNavigator.openUiUrl(url);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
