/*
 * Read-only cargo details of a waybill, covering route names, truck requirements, size, freight
 * and loading terms.
 */
package com.fentadex.commonbusiness.order;

/**
 * 运单中的货源信息
 */
public interface ICargoInfoModel {

    String getStartName();

    String getEndName();

    String getTruckLengths();

    String getTruckTypeSet();

    double getWeight();

    double getCapacity();

    /**
     * 运费，单位分
     */
    long getFreight();

    int getFreightUnit();

    String getRemark();

    String getCargoName();

    String getLoadType();

    String getPayMethod();

    String getLoadTime();
}
