/*
 * Holds one list row's icon reference, name and a boolean flag, all public fields set by the
 * constructor.
 */
package com.belviza.jikexiu.jkx2018.tools.Mine;

public class MineListCellData {

    public String mineIcon;
    public String mineName;
    public boolean mineNextYN;

    public MineListCellData(String mineIcon, String mineName, boolean mineNextYN){
        this.mineIcon = mineIcon;
        this.mineName = mineName;
        this.mineNextYN = mineNextYN;
    }
}
