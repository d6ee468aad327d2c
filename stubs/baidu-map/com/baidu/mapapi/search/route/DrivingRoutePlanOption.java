/* Stand-in for the Baidu map, location and search SDK, written for this app. */
package com.baidu.mapapi.search.route;

public class DrivingRoutePlanOption {

    PlanNode mFrom;
    PlanNode mTo;

    public DrivingRoutePlanOption from(PlanNode from) {
        mFrom = from;
        return this;
    }

    public DrivingRoutePlanOption to(PlanNode to) {
        mTo = to;
        return this;
    }
}
