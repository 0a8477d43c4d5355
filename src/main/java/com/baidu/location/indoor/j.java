/*
 * Handles a synchronized callback carrying x, y, r and t, all state living on the g instance given
 * to the constructor. When o_2 is set, it passes the values, with w, to mapversion.b.a.a; only a
 * status-0 result goes on to build a BDLocation of type 161 tagged "dr". A copy tagged "dr2" goes
 * to U when U.c() is true, otherwise to g's accessor with code 21. The original is then checked by
 * an accessor on e, and a false result calls d().
 */
package com.baidu.location.indoor;

import com.baidu.location.BDLocation;

import java.util.Date;

/**
 * 接收航位推算（dr）结果并上报为室内定位。
 */
class j implements n.a {

    final g a_4;

    j(g locator) {
        this.a_4 = locator;
    }

    @Override
    public synchronized void a(double x, double y, double r, long t) {
        if (!a_4.o_2) {
            return;
        }

        a_4.J = 0.4;
        a_4.ae.a(x, y, r, t);

        // The result is read by index: 0 status, 1 longitude, 2 latitude, 5 radius, 6 direction, 8
        // speed.
        double[] loc = com.baidu.location.indoor.mapversion.b.a.a(a_4.w, x, y, r);

        if (loc == null) {
            return;
        }

        // 仅处理状态码为 0 的结果
        if (loc[0] == -1 || loc[0] != 0) {
            return;
        }

        a_4.I = loc[2];
        a_4.H = loc[1];

        // M is emptied once it holds more than 50 entries, so after the add it never holds more
        // than 51.
        if (a_4.M.size() > 50) {
            a_4.M.clear();
        }

        a_4.M.add(a_4.new h(a_4.k.d(), x, r, y));
        a_4.u++;

        try {
            BDLocation bdLoc = new BDLocation();
            bdLoc.setLocType(161);
            bdLoc.setLatitude(loc[2]);
            bdLoc.setLongitude(loc[1]);
            bdLoc.setDirection((float) r);

            Date curDate = new Date();
            bdLoc.setTime(a_4.b_3.format(curDate));

            bdLoc.setFloor(a_4.w);
            bdLoc.setBuildingID(a_4.x);
            bdLoc.setBuildingName(a_4.z);
            bdLoc.setParkAvailable(a_4.C);
            bdLoc.setIndoorLocMode(true);

            if ( a_4.T ) {
                bdLoc.setRadius(8);
            } else {
                bdLoc.setRadius(15);
            } 
            bdLoc.setFusionLocInfo("res", loc);
            // 半径、方向和速度以融合结果为准
            bdLoc.setRadius((float) loc[5]);
            bdLoc.setDirection((float) loc[6]);
            bdLoc.setSpeed((float) loc[8]);

            bdLoc.setNetworkLocationType("dr");
            // The copy is built only after every field is set, so both objects carry the same
            // values apart from the network type.
            BDLocation bdLoc2 = new BDLocation(bdLoc);
            bdLoc2.setNetworkLocationType("dr2");

            if (a_4.U != null && a_4.U.c()) {
                a_4.U.a(bdLoc2);
            } else {
                g.access$7900(a_4, bdLoc2, 21);
            }
            boolean succ = g.e.access$6900(a_4.ae, bdLoc, loc[5], "dr");
            if ( !succ ) {
                a_4.d();
            }
        } catch (Exception e) {

        }

    }
}
