// Stand-in for the TalkingData SDK's com.tendcloud.tenddata.game.dg (missing): the IActivityManager proxy of Android < 4.0 (see af).
package com.tendcloud.tenddata.game;

public class dg {
}
