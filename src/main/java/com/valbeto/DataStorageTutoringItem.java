/*
 * Record for one tutoring step: a type, guide image and sound, question sound, three question
 * codes, an answer code, correct and incorrect answer image and sound, and a waiting time.
 */
package com.valbeto;

public class DataStorageTutoringItem {

    int 	m_nType = 0;

    long	m_lGuideImageStartAddr = 0;
    long	m_lGuideImageStartSize = 0;

    long	m_lGuideMP3StartAddr = 0;
    long	m_lGuideMP3StartSize = 0;

    long	m_lQuestionMP3StartAddr = 0;
    long	m_lQuestionMP3StartSize = 0;

    int	m_nQuestionCode01 = 0;
    int m_nQuestionCode02 = 0;
    int	m_nQuestionCode03 = 0;

    int	m_nAnswerCode = 0;

    /**
     * These image fields have no initializer, but as instance fields they still start at 0.
     */
    long	m_lCorrectAnswerImageStartAddr;
    long	m_lCorrectAnswerImageStartSize;
    long	m_lCorrectAnswerMP3StartAddr = 0;
    long	m_lCorrectAnswerMP3StartSize = 0;

    long	m_lInCorrectAnswerImageStartAddr;
    long	m_lInCorrectAnswerImageStartSize;
    long	m_lInCorrectAnswerMP3StartAddr = 0;
    long	m_lInCorrectAnswerMP3StartSize = 0;

    int		m_nWaitingTime = 0;

    DataStorageTutoringItem()
    {
    }
};
