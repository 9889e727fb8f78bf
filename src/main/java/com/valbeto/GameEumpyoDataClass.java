/*
 * Record for one drawn element, where type and number start at -1, positions and timing start at
 * 0, and both flags start false.
 */
package com.valbeto;

public class GameEumpyoDataClass {
    int mnGunBanType =-1;											// 종류
    int mnGunBanNum=-1;
    int mnTime=0;
    int mnPosX=0;													// 음표당 X 좌표
    int mnPosY=0;													// 음표당 Y 좌표
    int mnPosEndPosX=0;
    int mnPosEndPosY=0;
    boolean mboolDraw=false;
    boolean mboolBreak=false;
    int mnStage=0;
    int mnBakja=0;

    GameEumpyoDataClass()
    {
    }
}
