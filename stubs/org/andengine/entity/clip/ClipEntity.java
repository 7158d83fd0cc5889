// Stand-in for AndEngine's ClipEntity: an entity of a given size; clips nothing.
package org.andengine.entity.clip;

import org.andengine.entity.Entity;

public class ClipEntity extends Entity {

    public ClipEntity(float x, float y, float width, float height) {
        super(x, y, width, height);
    }
}
