/*
 * Holds one points-history record as strings and formats its signed value for display.
 */
package com.mirotro.chuxing.entity;

public class IntegerEntity {
	private String points_title;
	private String points_type;
	private String points;
	private String create_time;

	public String getPointsStr() {
		// Only a points_type of exactly "0" gives a minus; any other type, including null, gives a
		// plus. points is appended unparsed, so type "0" with points "20" gives "-20".
		return "0".equals(points_type) ? ("-" + points) : ("+" + points);
	}

	public String getPoints_title() {
		return points_title;
	}

	public void setPoints_title(String points_title) {
		this.points_title = points_title;
	}

	public String getPoints_type() {
		return points_type;
	}

	public void setPoints_type(String points_type) {
		this.points_type = points_type;
	}

	public String getPoints() {
		return points;
	}

	public void setPoints(String points) {
		this.points = points;
	}

	public String getCreate_time() {
		return create_time;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}
}
