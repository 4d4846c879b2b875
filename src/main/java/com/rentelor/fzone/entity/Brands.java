/*
 * Serializable three-level tree: a brand holds top-level categories, and each category holds
 * sub-categories, with an id and a name at every level. The nested classes are static and
 * Serializable, so the whole tree is serialized along with its brand.
 */
package com.rentelor.fzone.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Brand of the L'Oreal mall (e.g. "oreal", "matrix") with its goods category tree.
 */
public class Brands implements Serializable {

	private String id;
	private String name;
	/**
	 * Null until set, so a caller must check it before iterating.
	 */
	private List<CategoryListBean> categoryList;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List<CategoryListBean> getCategoryList() {
		return categoryList;
	}

	public void setCategoryList(List<CategoryListBean> categoryList) {
		this.categoryList = categoryList;
	}

	/** Top-level category of a brand. */
	public static class CategoryListBean implements Serializable {

		private String id;
		private String name;
		/**
		 * May be null or empty. ChildrenBean has no list of its own, so the tree stops at two
		 * category levels.
		 */
		private List<ChildrenBean> children;

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public List<ChildrenBean> getChildren() {
			return children;
		}

		public void setChildren(List<ChildrenBean> children) {
			this.children = children;
		}

		/** Sub-category. */
		public static class ChildrenBean implements Serializable {

			/**
			 * Leaf level of the tree: only an id and a name.
			 */
			private String id;
			private String name;

			public String getId() {
				return id;
			}

			public void setId(String id) {
				this.id = id;
			}

			public String getName() {
				return name;
			}

			public void setName(String name) {
				this.name = name;
			}
		}
	}
}
