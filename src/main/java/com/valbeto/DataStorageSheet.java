/*
 * Keeps one sheet's items and hands out their stored numbers in random order without repeats.
 * AddRandomValue appends 1-based item numbers and counts the active items. GetRandomValue01 picks
 * a random position not yet recorded in the store, records it, and returns the number kept there.
 * InitRandomStore01 clears the store for a new round, while Init resets only the active count and
 * the sheet number.
 */
package com.valbeto;

import android.util.Log;

public class DataStorageSheet {


    final int m_fnMaxSheetItemSize = 69;

    int m_nActiveItemNum = 0;
    int m_nSheetNum;

    /**
     * Holds 1-based item numbers in insertion order; draws read only the first m_nActiveItemNum
     * slots.
     */
    int [] m_nRandomValue = new int[m_fnMaxSheetItemSize];
    DataStorageSheetItem [] m_aDataStorageSheetItem;
    int [] nRandomTutoringStore01;
    int [] nRandomTutoringStore02;

    int nRandomTutoringStoreCount01;
    int nRandomTutoringStoreCount02;




    /**
     * Appends _nIndex + 1, so index 4 is stored as 5; a 70th call without Init would run past the
     * 69-slot array.
     */
    void AddRandomValue(int _nIndex)
    {
        m_nRandomValue[m_nActiveItemNum] =_nIndex + 1;
        m_nActiveItemNum++;

    }
    int GetRandomValue01()
    {
        int i;
        int nMin = 0;
        int nMax = m_nActiveItemNum - 1;
        int nRandIndex;

        boolean boolIsStored = false;

        // Because nMin is 0, this gives a position from 0 to m_nActiveItemNum - 1, and with no
        // active items it gives 0.
        nRandIndex = (int)( ( Math.random() * (nMax - nMin + 1)) );

        if( nRandomTutoringStoreCount01 < m_nActiveItemNum )
        {
            // skip indices already handed out, moving on to the next free one
            for( i = 0 ; i < 100 ; i++ )
            {
                int k = 0;
                boolIsStored = false;
                for( k = 0 ; k < nRandomTutoringStoreCount01; k++)
                {
                    if( nRandIndex == nRandomTutoringStore01[k] )
                    {
                        boolIsStored = true;
                        break;
                    }

                }
                if( boolIsStored == true )
                {
                    // Moves to the next position and wraps to 0 after the last. For example, with
                    // 3 items and positions 0 and 2 recorded, a draw of 2 moves to 0, then to 1,
                    // which is recorded and its number returned.
                    if( nRandIndex < m_nActiveItemNum - 1 )
                    {
                        nRandIndex++;
                    }
                    else
                    {
                        nRandIndex = 0;
                    }
                }
                else
                {
                    nRandomTutoringStore01[nRandomTutoringStoreCount01] = nRandIndex;
                    nRandomTutoringStoreCount01++;
                    break;
                }
            }

            Log.d("DebugValue","test1:" + nRandomTutoringStoreCount01 + "test2:" + m_nActiveItemNum + "test3:" + nRandIndex + "test4:" + m_nRandomValue[nRandIndex]);
            return m_nRandomValue[nRandIndex];
        }
        else
        {
            Log.d("DebugValue","test1:" + nRandomTutoringStoreCount01 + "test2:" + m_nActiveItemNum + "test3:" + nRandIndex + "test4:" + m_nRandomValue[nRandIndex]);
            // Returns -1 once every active position has been handed out, which includes the case
            // of no active items; only InitRandomStore01 empties the store again.
            return -1;
        }

    }
    void InitRandomStore01()
    {
        for ( int i = 0 ; i < m_fnMaxSheetItemSize ; i++ )
        {
            nRandomTutoringStore01[i] = 0;
        }
        nRandomTutoringStoreCount01 = 0;
    }

    DataStorageSheet()
    {
        m_nActiveItemNum = 0;
        m_nSheetNum = 0;
        m_aDataStorageSheetItem = new DataStorageSheetItem[m_fnMaxSheetItemSize];
        for ( int i = 0 ; i < m_fnMaxSheetItemSize ; i++ )
        {
            m_aDataStorageSheetItem[i] = new DataStorageSheetItem();
        }

        // The stores are allocated before InitRandomStore01 runs, because it writes into them.
        nRandomTutoringStore01 = new int[m_fnMaxSheetItemSize];
        nRandomTutoringStore02 = new int[m_fnMaxSheetItemSize];
        InitRandomStore01();

    }
    void Init()
    {
        m_nActiveItemNum = 0;
        m_nSheetNum = 0;

    }
}
