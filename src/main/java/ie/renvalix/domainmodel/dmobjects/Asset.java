/*
 * Taggable item with a replaceable tagging list and an identifier of generic type T.
 */
package ie.renvalix.domainmodel.dmobjects;

import ie.renvalix.domainmodel.dmobjects.tagging.Tagging;

import java.util.List;

public interface Asset<T> {

	List<Tagging> getTaggings();
	void setTaggings(List<Tagging> taggings);
	T getAssetIdentifier();
}
