/*
 * Record for one game setting entry: the sheet and button it belongs to, game parameters, question
 * media, two correct and two incorrect answer media sets, and up to five matching codes.
 */
package com.valbeto;

public class DataStorageGameSettingItem {

    //Item Num
    int m_nSheetNum = 0;
    int m_nButtonNum = 0;

    //Game Data
    int m_nType = 0;
    int m_nWaitingTime = 0;
    int m_nSetNum = 0;
    int m_nSquNum = 0;

    //Question
    long m_lQuestionImageAddr = 0;
    /**
     * Media are referenced by address and size pairs held in longs, and each address is followed
     * by its matching size field.
     */
    long m_lQuestionImageSize = 0;
    long m_lQuestionMP3ImageAddr = 0;
    long m_lQuestionMP3ImageSize = 0;

    //Answer
    int m_nCorrectAnswerCode = 0;
    /**
     * The 01 and 02 suffixes give two parallel answer media sets, each with a correct and an
     * incorrect image and sound.
     */
    long m_lCorrectAnswerImageAddr01 = 0;
    long m_lCorrectAnswerImageSize01 = 0;
    long m_lCorrectAnswerMP3ImageAddr01 = 0;
    long m_lCorrectAnswerMP3ImageSize01 = 0;

    long m_lInCorrectAnswerImageAddr01 = 0;
    long m_lInCorrectAnswerImageSize01 = 0;
    long m_lInCorrectAnswerMP3ImageAddr01 = 0;
    long m_lInCorrectAnswerMP3ImageSize01 = 0;

    long m_lCorrectAnswerImageAddr02 = 0;
    long m_lCorrectAnswerImageSize02 = 0;
    long m_lCorrectAnswerMP3ImageAddr02 = 0;
    long m_lCorrectAnswerMP3ImageSize02 = 0;

    long m_lInCorrectAnswerImageAddr02 = 0;
    long m_lInCorrectAnswerImageSize02 = 0;
    long m_lInCorrectAnswerMP3ImageAddr02 = 0;
    long m_lInCorrectAnswerMP3ImageSize02 = 0;

    //Matching
    int  m_nMatchingNum = 0;
    /**
     * There are five fixed matching code slots, and m_nMatchingNum sits beside them; all of them
     * start at zero.
     */
    int  m_nMatchingCode01 = 0;
    int  m_nMatchingCode02 = 0;
    int  m_nMatchingCode03 = 0;
    int  m_nMatchingCode04 = 0;
    int  m_nMatchingCode05 = 0;

    DataStorageGameSettingItem()
    {
    }
};
