/*
 * A cargo recommended on a line detail; apart from the departure and destination ids (longs),
 * every value is a string.
 */
package com.ixdetor.express.network.model;

public class RecommendCargo {
    public String audit;

    public String cargoAvatarUrl;

    public long cargoDeparture;

    public long cargoDestination;

    public String cargoId;

    public String cargoName;

    public String cargoTypeDesc;

    public String freight;

    public String phone;

    public String refreshTime;

    public String sendNumber;

    public String shipperName;

    public String volume;

    public String weight;
}
