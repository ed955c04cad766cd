// Stand-in for the outside push SDK (not served by any registry): the intent actions of the
// recommendation notifications and the switch string of the push settings.
package com.sina.sinagame.push;

public class PushAssistant {
    public static final String ACTION_ANSWERRECOMMENDATION = "com.sina.sinagame.push.action.ANSWER_RECOMMENDATION";
    public static final String ACTION_GAMERECOMMENDATION = "com.sina.sinagame.push.action.GAME_RECOMMENDATION";
    public static final String ACTION_GIFTRECOMMENDATION = "com.sina.sinagame.push.action.GIFT_RECOMMENDATION";
    public static final String ACTION_NOTIFRECOMMENDATION = "com.sina.sinagame.push.action.NOTIF_RECOMMENDATION";
    public static final String ACTION_QUESTIONRECOMMENDATION = "com.sina.sinagame.push.action.QUESTION_RECOMMENDATION";
    public static final String ACTION_RAIDERRECOMMENDATION = "com.sina.sinagame.push.action.RAIDER_RECOMMENDATION";
    public static final String ACTION_WEBRECOMMENDATION = "com.sina.sinagame.push.action.WEB_RECOMMENDATION";

    private static final PushAssistant instance = new PushAssistant();

    public static PushAssistant getInstance() {
        return instance;
    }

    /**
     * One character per switch, "1" on and "0" off, in the order of the parameters: system, new
     * answer, comment, praise, no disturb. All on gives "11111".
     */
    public String parseOnOrOff(boolean system, boolean newAnswer, boolean comment, boolean praise,
                               boolean noDisturb) {
        StringBuilder builder = new StringBuilder();
        for (boolean on : new boolean[] { system, newAnswer, comment, praise, noDisturb }) {
            builder.append(on ? '1' : '0');
        }
        return builder.toString();
    }
}
