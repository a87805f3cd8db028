/*
 * Marked deprecated. Pairs a Tag with an id, a sort order and a selection value, and takes its
 * name from the Tag.
 */
package com.teldanex.miss8.location.bean;

import java.io.Serializable;

/**
 * @deprecated
 *             频道数据实体类
 * 
 */
@Deprecated
public class TagChannel implements Serializable {
	/**
	 * The fields are public and boxed, so they are null after the no-argument constructor. getId
	 * and getOrderId unbox to int, and so throw NullPointerException while their field is null.
	 */
	public Tag tag;
	public Integer id;
	public Integer orderId;
	public Integer selected;
	private static final long serialVersionUID = -6465237897027410019L;

	public TagChannel() {

	}

	public TagChannel(Tag tag, int id, int orderId, int selected) {
		super();
		// Only this constructor rejects a null tag. getName, setName and toString all call through
		// tag, so they need it set.
		if (tag == null)
			throw new IllegalArgumentException("tag can not be null!");
		this.tag = tag;
		this.id = id;
		this.orderId = orderId;
		this.selected = selected;
	}

	public Tag getTag() {
		return tag;
	}

	public void setTag(Tag tag) {
		this.tag = tag;
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return tag.getKeyWord();
	}

	public void setName(String name) {
		tag.setKeyWord(name);
	}

	public int getOrderId() {
		return orderId;
	}

	public Integer getSelected() {
		return selected;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setOrderId(int orderId) {
		this.orderId = orderId;
	}

	public void setSelected(Integer selected) {
		this.selected = selected;
	}

	@Override
	public String toString() {
		return "ChannelItem [id=" + id + ", name=" + tag.getKeyWord()
				+ ", selected=" + selected + "]";
	}

}
