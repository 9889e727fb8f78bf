/*
 * Holds tutoring data for 12 sheets, each with two lists of up to 64 tutoring items and two random
 * draw stores. Each list has an item count and a sequence number. GetRandomValue01 and
 * GetRandomValue02 return numbers from 1 to that sequence number in random order without repeats,
 * recording each one in its store. Once a store is exhausted the draw returns the list's item
 * count minus one, until InitRandomStore01 or InitRandomStore02 clears it.
 */
package com.valbeto;

public class DataStorageTutoring {

    /**
     * This is the sheet count used by the outer constructor; the inner class declares its own
     * m_nMaxItemSize of 64, which hides this one inside it.
     */
    final int m_nMaxItemSize = 12;
    final int m_nMaxItemInSheetSize = 64;

    DataStorageTutoringBySheet[] m_aDataStorageTutoringBySheet;

    /**
     * Non-static inner class, so each instance is created through an enclosing
     * DataStorageTutoring, as the constructor below does.
     */
    public class DataStorageTutoringBySheet {
        final int m_nMaxItemSize = 64;



        int		m_nSheetNo;
        int		m_nIsUsed;
        int		m_nItemCountNo01;
        int     m_nItemCountNo02;
        int		m_nItemSeqType01;
        int 	m_nItemSeqNum01;
        int		m_nItemSeqType02;
        int		m_nItemSeqNum02;

        DataStorageTutoringItem[] m_aDataStorageTutoringItem01;
        DataStorageTutoringItem[] m_aDataStorageTutoringItem02;

        int[] nRandomTutoringStore01;
        int[] nRandomTutoringStore02;

        int nRandomTutoringStoreCount01;
        int nRandomTutoringStoreCount02;

        DataStorageTutoringBySheet() {
            m_nSheetNo = 0;
            m_nIsUsed = 0;
            m_nItemCountNo01 = 0;
            m_nItemCountNo02 = 0;

            m_nItemSeqType01 = 0;
            m_nItemSeqNum01 = 0;
            m_nItemSeqType02 = 0;
            m_nItemSeqNum02 = 0;

            // Both item lists and both stores are allocated in full here, so no slot is null.
            m_aDataStorageTutoringItem01 = new DataStorageTutoringItem[m_nMaxItemSize];
            for ( int i = 0 ; i < m_nMaxItemSize; i++ ) {
                m_aDataStorageTutoringItem01[i] = new DataStorageTutoringItem();
            }

            m_aDataStorageTutoringItem02 = new DataStorageTutoringItem[m_nMaxItemSize];
            for ( int i = 0 ; i < m_nMaxItemSize ; i++ ) {
                m_aDataStorageTutoringItem02[i] = new DataStorageTutoringItem();
            }

            nRandomTutoringStore01 = new int[m_nMaxItemSize];
            nRandomTutoringStore02 = new int[m_nMaxItemSize];
            // The stores must exist before they are cleared, so these calls come after the two
            // allocations.
            InitRandomStore01();
            InitRandomStore02();

        }
        int GetRandomValue01()
        {
            int i;
            int nMin =1;
            int nMax = m_nItemSeqNum01;
            int nRandIndex;
            boolean boolIsStored = false;
            // Draws a value from 1 to m_nItemSeqNum01; when m_nItemSeqNum01 is 0 the product is 0
            // and the draw is 1.
            nRandIndex = (int)( Math.random() * (nMax - nMin + 1)) + 1;

            // Every recorded value is distinct and lies in 1..m_nItemSeqNum01, so while
            // m_nItemSeqNum01 is unchanged a count below it means at least one value is still
            // free.
            if( nRandomTutoringStoreCount01 < m_nItemSeqNum01 )
            {
                // skip values already handed out, wrapping back to 1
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
                        // For example, with m_nItemSeqNum01 of 4 and the values 3 and 4 already
                        // recorded, a draw of 4 goes to 1, which is free, so 1 is recorded and
                        // returned.
                        if( nRandIndex < m_nItemSeqNum01 )
                        {
                            nRandIndex++;
                        }
                        else
                        {
                            nRandIndex = 1;
                        }
                    }
                    else
                    {
                        nRandomTutoringStore01[nRandomTutoringStoreCount01] = nRandIndex;
                        nRandomTutoringStoreCount01++;
                        break;
                    }
                }

                // Returns the drawn value itself, not a position in m_aDataStorageTutoringItem01.
                return nRandIndex;
            }
            else
            {
                // When every value has been handed out, this falls back to the item count minus
                // one; for example, 5 items gives 4.
                return m_nItemCountNo01 - 1;
            }

        }
        void InitRandomStore01()
        {
            for ( int i = 0 ; i < m_nMaxItemSize ; i++ )
            {
                nRandomTutoringStore01[i] = 0;
            }
            nRandomTutoringStoreCount01 = 0;
        }
        int GetRandomValue02()
        {
            int i;
            int nMin = 1;
            int nMax = m_nItemSeqNum02;
            int nRandIndex;
            boolean boolIsStored = false;
            // Same draw as GetRandomValue01, but bounded by m_nItemSeqNum02 and recorded in the
            // second store.
            nRandIndex = (int)( Math.random() * (nMax - nMin + 1)) + 1;

            if( nRandomTutoringStoreCount02 < m_nItemSeqNum02 )
            {
                // skip values already handed out, wrapping back to 1
                for( i = 0 ; i < 100 ; i++ )
                {
                    int k = 0;
                    boolIsStored = false;
                    for( k = 0 ; k < nRandomTutoringStoreCount02; k++)
                    {
                        if( nRandIndex == nRandomTutoringStore02[k] )
                        {
                            boolIsStored = true;
                            break;
                        }

                    }
                    if( boolIsStored == true )
                    {
                        if( nRandIndex < m_nItemSeqNum02 )
                        {
                            nRandIndex++;
                        }
                        else
                        {
                            nRandIndex = 1;
                        }
                    }
                    else
                    {
                        nRandomTutoringStore02[nRandomTutoringStoreCount02] = nRandIndex;
                        nRandomTutoringStoreCount02++;
                        break;
                    }
                }

                return nRandIndex;
            }
            else
            {
                // When the second store is exhausted, this falls back to m_nItemCountNo02 - 1.
                return m_nItemCountNo02 - 1;
            }

        }
        void InitRandomStore02()
        {
            for ( int i = 0 ; i < m_nMaxItemSize ; i++ )
            {
                nRandomTutoringStore02[i] = 0;
            }
            nRandomTutoringStoreCount02 = 0;
        }
    };

    DataStorageTutoring()
    {
        // Creates one tutoring record per sheet, 12 in all.
        m_aDataStorageTutoringBySheet = new DataStorageTutoringBySheet[m_nMaxItemSize];
        for ( int i = 0 ; i < m_nMaxItemSize ; i++ )
        {
            m_aDataStorageTutoringBySheet[i] = new DataStorageTutoringBySheet();
        }

    }
};
