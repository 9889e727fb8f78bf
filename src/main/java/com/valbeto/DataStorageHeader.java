/*
 * Record of header fields, where the database and language types start at -1 and every other field
 * starts at zero or empty.
 */
package com.valbeto;

public class DataStorageHeader {
    final  int m_nHeaderSize = 128;

    //>>: 1. Header Data
    String m_strCustomID = "";
    int m_nSheetSizeNo = 0;
    long m_lContentsStartAddress = 0;
    int m_nGameSizeNo = 0;
    int m_nDBType = -1;
    int m_nLangType = -1;
    String m_sDBVersion  = "";

    DataStorageHeader()
    {
    }
};
