package com.mirotro.chuxing.greendao;

import com.mirotro.chuxing.entity.LocationEntity;

import java.util.ArrayList;
import java.util.List;

public class Address {

    public static final int ADDRESS_TYPE_NORMAL=0;
    public static final int ADDRESS_TYPE_HOME=1;
    public static final int ADDRESS_TYPE_COMPANY=2;


    private Long id;
    private Double longtitude;
    private Double latitude;
    private String address;
    private String building;
    private String region_name;
    private Integer region_code;
    private Integer type;

    public Address() {
    }

    public Address(Long id) {
        this.id = id;
    }

    public Address(Long id, Double longtitude, Double latitude, String address,
            String building, String region_name, Integer region_code,
            Integer type) {
        this.id = id;
        this.longtitude = longtitude;
        this.latitude = latitude;
        this.address = address;
        this.building = building;
        this.region_name = region_name;
        this.region_code = region_code;
        this.type = type;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Double getLongtitude() {
        return longtitude;
    }

    public void setLongtitude(Double longtitude) {
        this.longtitude = longtitude;
    }

    public Double getLatitude() {
        return latitude;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getBuilding() {
        return building;
    }

    public void setBuilding(String building) {
        this.building = building;
    }

    public String getRegion_name() {
        return region_name;
    }

    public void setRegion_name(String region_name) {
        this.region_name = region_name;
    }

    public Integer getRegion_code() {
        return region_code;
    }

    public void setRegion_code(Integer region_code) {
        this.region_code = region_code;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public static List<LocationEntity> addressList2LocationEntityList(List<Address> as) {
        List<LocationEntity> data = new ArrayList<>();
        for (Address tempA : as) {
            LocationEntity loc = new LocationEntity();
            loc.setLongitude(tempA.getLongtitude());
            loc.setLatitude(tempA.getLatitude());
            loc.setAddress(tempA.getAddress());
            loc.setBuilding(tempA.getBuilding());
            loc.setRegion_name(tempA.getRegion_name());
            loc.setRegion_code(tempA.getRegion_code());
            data.add(loc);
        }
        return data;
    }

    public static Address locationEntity2Address(LocationEntity loc, int type) {
        Address as = new Address();
        as.setType(type);
        as.setLongtitude(loc.getLongitude());
        as.setLatitude(loc.getLatitude());
        as.setAddress(loc.getAddress());
        as.setBuilding(loc.getBuilding());
        as.setRegion_name(loc.getRegion_name());
        as.setRegion_code(loc.getRegion_code());
        return as;
    }

    public static LocationEntity address2LocationEntity(Address tempA) {
        LocationEntity loc = new LocationEntity();
        loc.setLongitude(tempA.getLongtitude());
        loc.setLatitude(tempA.getLatitude());
        loc.setAddress(tempA.getAddress());
        loc.setBuilding(tempA.getBuilding());
        loc.setRegion_name(tempA.getRegion_name());
        loc.setRegion_code(tempA.getRegion_code());
        return loc;
    }
}
