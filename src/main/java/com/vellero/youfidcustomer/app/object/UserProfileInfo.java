/*
 * Holds one user profile as plain string fields, each exposed by a getter and a setter that store
 * or return the value unchanged. toString turns the whole object into JSON with Gson, which reads
 * the fields by reflection and uses their declared names as keys. Renaming a field therefore
 * changes the JSON it produces, even though its accessors keep working. Nothing in the class
 * checks or converts values, so any meaning given to them is up to the callers.
 */
package com.vellero.youfidcustomer.app.object;

import com.google.gson.Gson;

public class UserProfileInfo {

	/**
	 * Every field starts as an empty string rather than null, so a getter returns an empty string
	 * until its setter is called, and toString emits the field with an empty value.
	 */
	private String name = "";
	private String pic = "";
	private String cm_pic = "";
	private String email = "";
	/**
	 * Ids are kept as strings and never parsed here, so a value such as 007 keeps its leading
	 * zeros.
	 */
	private String cm_id = "";
	private String cnt_id = "";
	private String usr_title = "";
	private String id = "";
	private String cm_name = "";
	private String fb_id = "";
	private String usr_id = "";
	private String ms_id = "";
	private String sx_id = "";
	private String ttl_id = "";
	private String ct_id = "";
	private String ct_id_living = "";
	private String cnt_id_living = "";
	private String ct_name_living = "";
	private String lng_code = "";
	private String usr_firstname = "";
	private String usr_lastname = "";
	private String usr_midname = "";
	private String usr_generatedname = "";
	/**
	 * Dates are stored as given, with no format check or parsing; comparing or sorting them needs
	 * parsing by the caller.
	 */
	private String usr_birthdate = "";
	private String usr_showdate = "";
	private String usr_showyear = "";
	private String usr_email2 = "";
	private String usr_showemail = "";
	private String usr_alias = "";
	private String usr_job = "";
	private String usr_hobby = "";
	private String usr_resume = "";
	private String usr_address = "";
	private String usr_zipcode = "";
	private String usr_phone = "";
	private String usr_phone2 = "";
	private String usr_pic1 = "";
	private String usr_pic2 = "";
	private String usr_pic3 = "";
	private String usr_weblink = "";
	private String usr_credit = "";
	/**
	 * Flag-like fields are strings rather than booleans, so 1, true and yes are all stored as
	 * distinct values, and the class cannot tell which one means set.
	 */
	private String usr_isactivated = "";
	private String usr_isbanned = "";
	private String usr_isdeleted = "";
	/**
	 * Counts and totals are strings too, so any arithmetic, such as dividing usr_votesum by
	 * usr_votecount, needs the caller to parse both and handle empty or non-numeric values.
	 */
	private String usr_miles = "";
	private String usr_invitedbyusr = "";
	private String usr_invitationnumber = "";
	private String usr_specialcode = "";
	private String usr_isowner = "";
	private String usr_ispublic = "";
	private String usr_votecount = "";
	private String usr_votesum = "";
	private String usr_rank = "";
	private String usr_issupermaster = "";
	private String usr_ismaster = "";
	private String usr_paybox_member = "";
	private String usr_registrationdate = "";
	private String usr_lastvisit = "";
	private String usr_ip = "";
	private String cmp_id = "";
	private String usr_kdmpercent = "";
	private String usr_isfree = "";
	/**
	 * The three usr_thm_id fields are separate slots rather than a list; adding a fourth means a
	 * new field, getter and setter, and the JSON output gains one more key.
	 */
	private String usr_thm_id1 = "";
	private String usr_thm_id2 = "";
	private String usr_thm_id3 = "";
	
	
	/**
	 * Getters apply no fallback: a field set to null comes back as null, not as the empty default.
	 */
	public String getName() {
		return name;
	}
	public String getPic() {
		return pic;
	}
	public String getCm_pic() {
		return cm_pic;
	}
	public String getEmail() {
		return email;
	}
	public String getCm_id() {
		return cm_id;
	}
	public String getCnt_id() {
		return cnt_id;
	}
	public String getUsr_title() {
		return usr_title;
	}
	public String getId() {
		return id;
	}
	public String getCm_name() {
		return cm_name;
	}
	public String getFb_id() {
		return fb_id;
	}
	public String getUsr_id() {
		return usr_id;
	}
	public String getMs_id() {
		return ms_id;
	}
	public String getSx_id() {
		return sx_id;
	}
	public String getTtl_id() {
		return ttl_id;
	}
	public String getCt_id() {
		return ct_id;
	}
	public String getCt_id_living() {
		return ct_id_living;
	}
	public String getCnt_id_living() {
		return cnt_id_living;
	}
	public String getCt_name_living() {
		return ct_name_living;
	}
	public String getLng_code() {
		return lng_code;
	}
	/**
	 * The name parts are stored separately; usr_generatedname is its own field and is not computed
	 * from them here, so changing usr_firstname leaves it as it was.
	 */
	public String getUsr_firstname() {
		return usr_firstname;
	}
	public String getUsr_lastname() {
		return usr_lastname;
	}
	public String getUsr_midname() {
		return usr_midname;
	}
	public String getUsr_generatedname() {
		return usr_generatedname;
	}
	public String getUsr_birthdate() {
		return usr_birthdate;
	}
	public String getUsr_showdate() {
		return usr_showdate;
	}
	public String getUsr_showyear() {
		return usr_showyear;
	}
	public String getUsr_email2() {
		return usr_email2;
	}
	public String getUsr_showemail() {
		return usr_showemail;
	}
	public String getUsr_alias() {
		return usr_alias;
	}
	public String getUsr_job() {
		return usr_job;
	}
	public String getUsr_hobby() {
		return usr_hobby;
	}
	public String getUsr_resume() {
		return usr_resume;
	}
	public String getUsr_address() {
		return usr_address;
	}
	public String getUsr_zipcode() {
		return usr_zipcode;
	}
	/**
	 * Phone numbers and the zip code are free text, so spaces, dashes and leading zeros stay as
	 * entered.
	 */
	public String getUsr_phone() {
		return usr_phone;
	}
	public String getUsr_phone2() {
		return usr_phone2;
	}
	public String getUsr_pic1() {
		return usr_pic1;
	}
	public String getUsr_pic2() {
		return usr_pic2;
	}
	public String getUsr_pic3() {
		return usr_pic3;
	}
	public String getUsr_weblink() {
		return usr_weblink;
	}
	public String getUsr_credit() {
		return usr_credit;
	}
	public String getUsr_isactivated() {
		return usr_isactivated;
	}
	public String getUsr_isbanned() {
		return usr_isbanned;
	}
	public String getUsr_isdeleted() {
		return usr_isdeleted;
	}
	public String getUsr_miles() {
		return usr_miles;
	}
	public String getUsr_invitedbyusr() {
		return usr_invitedbyusr;
	}
	public String getUsr_invitationnumber() {
		return usr_invitationnumber;
	}
	public String getUsr_specialcode() {
		return usr_specialcode;
	}
	public String getUsr_isowner() {
		return usr_isowner;
	}
	public String getUsr_ispublic() {
		return usr_ispublic;
	}
	public String getUsr_votecount() {
		return usr_votecount;
	}
	public String getUsr_votesum() {
		return usr_votesum;
	}
	public String getUsr_rank() {
		return usr_rank;
	}
	public String getUsr_issupermaster() {
		return usr_issupermaster;
	}
	public String getUsr_ismaster() {
		return usr_ismaster;
	}
	public String getUsr_paybox_member() {
		return usr_paybox_member;
	}
	/**
	 * Registration and last-visit values are whatever string was set, and nothing here updates
	 * usr_lastvisit on its own.
	 */
	public String getUsr_registrationdate() {
		return usr_registrationdate;
	}
	public String getUsr_lastvisit() {
		return usr_lastvisit;
	}
	public String getUsr_ip() {
		return usr_ip;
	}
	public String getCmp_id() {
		return cmp_id;
	}
	public String getUsr_kdmpercent() {
		return usr_kdmpercent;
	}
	public String getUsr_isfree() {
		return usr_isfree;
	}
	public String getUsr_thm_id1() {
		return usr_thm_id1;
	}
	public String getUsr_thm_id2() {
		return usr_thm_id2;
	}
	public String getUsr_thm_id3() {
		return usr_thm_id3;
	}
	/**
	 * Setters accept any value, including null or an empty string, without trimming or validation.
	 */
	public void setName(String name) {
		this.name = name;
	}
	public void setPic(String pic) {
		this.pic = pic;
	}
	public void setCm_pic(String cm_pic) {
		this.cm_pic = cm_pic;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	public void setCm_id(String cm_id) {
		this.cm_id = cm_id;
	}
	public void setCnt_id(String cnt_id) {
		this.cnt_id = cnt_id;
	}
	public void setUsr_title(String usr_title) {
		this.usr_title = usr_title;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setCm_name(String cm_name) {
		this.cm_name = cm_name;
	}
	public void setFb_id(String fb_id) {
		this.fb_id = fb_id;
	}
	public void setUsr_id(String usr_id) {
		this.usr_id = usr_id;
	}
	public void setMs_id(String ms_id) {
		this.ms_id = ms_id;
	}
	public void setSx_id(String sx_id) {
		this.sx_id = sx_id;
	}
	public void setTtl_id(String ttl_id) {
		this.ttl_id = ttl_id;
	}
	public void setCt_id(String ct_id) {
		this.ct_id = ct_id;
	}
	public void setCt_id_living(String ct_id_living) {
		this.ct_id_living = ct_id_living;
	}
	public void setCnt_id_living(String cnt_id_living) {
		this.cnt_id_living = cnt_id_living;
	}
	public void setCt_name_living(String ct_name_living) {
		this.ct_name_living = ct_name_living;
	}
	public void setLng_code(String lng_code) {
		this.lng_code = lng_code;
	}
	public void setUsr_firstname(String usr_firstname) {
		this.usr_firstname = usr_firstname;
	}
	public void setUsr_lastname(String usr_lastname) {
		this.usr_lastname = usr_lastname;
	}
	public void setUsr_midname(String usr_midname) {
		this.usr_midname = usr_midname;
	}
	public void setUsr_generatedname(String usr_generatedname) {
		this.usr_generatedname = usr_generatedname;
	}
	/**
	 * No format is enforced, so two profiles may hold the same date in different shapes.
	 */
	public void setUsr_birthdate(String usr_birthdate) {
		this.usr_birthdate = usr_birthdate;
	}
	public void setUsr_showdate(String usr_showdate) {
		this.usr_showdate = usr_showdate;
	}
	public void setUsr_showyear(String usr_showyear) {
		this.usr_showyear = usr_showyear;
	}
	public void setUsr_email2(String usr_email2) {
		this.usr_email2 = usr_email2;
	}
	public void setUsr_showemail(String usr_showemail) {
		this.usr_showemail = usr_showemail;
	}
	public void setUsr_alias(String usr_alias) {
		this.usr_alias = usr_alias;
	}
	public void setUsr_job(String usr_job) {
		this.usr_job = usr_job;
	}
	public void setUsr_hobby(String usr_hobby) {
		this.usr_hobby = usr_hobby;
	}
	public void setUsr_resume(String usr_resume) {
		this.usr_resume = usr_resume;
	}
	public void setUsr_address(String usr_address) {
		this.usr_address = usr_address;
	}
	public void setUsr_zipcode(String usr_zipcode) {
		this.usr_zipcode = usr_zipcode;
	}
	public void setUsr_phone(String usr_phone) {
		this.usr_phone = usr_phone;
	}
	public void setUsr_phone2(String usr_phone2) {
		this.usr_phone2 = usr_phone2;
	}
	public void setUsr_pic1(String usr_pic1) {
		this.usr_pic1 = usr_pic1;
	}
	public void setUsr_pic2(String usr_pic2) {
		this.usr_pic2 = usr_pic2;
	}
	public void setUsr_pic3(String usr_pic3) {
		this.usr_pic3 = usr_pic3;
	}
	public void setUsr_weblink(String usr_weblink) {
		this.usr_weblink = usr_weblink;
	}
	public void setUsr_credit(String usr_credit) {
		this.usr_credit = usr_credit;
	}
	public void setUsr_isactivated(String usr_isactivated) {
		this.usr_isactivated = usr_isactivated;
	}
	public void setUsr_isbanned(String usr_isbanned) {
		this.usr_isbanned = usr_isbanned;
	}
	public void setUsr_isdeleted(String usr_isdeleted) {
		this.usr_isdeleted = usr_isdeleted;
	}
	public void setUsr_miles(String usr_miles) {
		this.usr_miles = usr_miles;
	}
	public void setUsr_invitedbyusr(String usr_invitedbyusr) {
		this.usr_invitedbyusr = usr_invitedbyusr;
	}
	public void setUsr_invitationnumber(String usr_invitationnumber) {
		this.usr_invitationnumber = usr_invitationnumber;
	}
	public void setUsr_specialcode(String usr_specialcode) {
		this.usr_specialcode = usr_specialcode;
	}
	public void setUsr_isowner(String usr_isowner) {
		this.usr_isowner = usr_isowner;
	}
	public void setUsr_ispublic(String usr_ispublic) {
		this.usr_ispublic = usr_ispublic;
	}
	public void setUsr_votecount(String usr_votecount) {
		this.usr_votecount = usr_votecount;
	}
	public void setUsr_votesum(String usr_votesum) {
		this.usr_votesum = usr_votesum;
	}
	public void setUsr_rank(String usr_rank) {
		this.usr_rank = usr_rank;
	}
	public void setUsr_issupermaster(String usr_issupermaster) {
		this.usr_issupermaster = usr_issupermaster;
	}
	public void setUsr_ismaster(String usr_ismaster) {
		this.usr_ismaster = usr_ismaster;
	}
	public void setUsr_paybox_member(String usr_paybox_member) {
		this.usr_paybox_member = usr_paybox_member;
	}
	public void setUsr_registrationdate(String usr_registrationdate) {
		this.usr_registrationdate = usr_registrationdate;
	}
	public void setUsr_lastvisit(String usr_lastvisit) {
		this.usr_lastvisit = usr_lastvisit;
	}
	public void setUsr_ip(String usr_ip) {
		this.usr_ip = usr_ip;
	}
	public void setCmp_id(String cmp_id) {
		this.cmp_id = cmp_id;
	}
	public void setUsr_kdmpercent(String usr_kdmpercent) {
		this.usr_kdmpercent = usr_kdmpercent;
	}
	public void setUsr_isfree(String usr_isfree) {
		this.usr_isfree = usr_isfree;
	}
	public void setUsr_thm_id1(String usr_thm_id1) {
		this.usr_thm_id1 = usr_thm_id1;
	}
	public void setUsr_thm_id2(String usr_thm_id2) {
		this.usr_thm_id2 = usr_thm_id2;
	}
	public void setUsr_thm_id3(String usr_thm_id3) {
		this.usr_thm_id3 = usr_thm_id3;
	}

	/**
	 * Builds a new Gson on each call and serializes every non-static, non-transient field of this
	 * object. With the defaults, the output looks like {"name":"","pic":"",...}. A field set to
	 * null is left out of the output, because a default Gson skips nulls, so the JSON can hold
	 * fewer keys than the class has fields.
	 */
	@Override
	public String toString() {
		return new Gson().toJson(this);
	}
}
