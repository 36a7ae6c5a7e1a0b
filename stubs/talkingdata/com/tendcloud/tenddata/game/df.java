// Stand-in for the TalkingData SDK's com.tendcloud.tenddata.game.df (missing): the test-device listener (see aa).
package com.tendcloud.tenddata.game;

public class df {
}
