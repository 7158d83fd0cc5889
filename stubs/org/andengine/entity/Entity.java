// Stand-in for AndEngine's Entity: keeps the scene-graph state, draws nothing.
package org.andengine.entity;

import org.andengine.entity.modifier.EntityModifier;
import org.andengine.util.adt.color.Color;

/**
 * Anchor-centre conventions: the position is where the anchor point (by default the centre) sits
 * in the parent, y points up, and a positive rotation turns clockwise about the rotation centre.
 * Sizes and centres are kept in the entity's own frame, which runs from 0 to width and 0 to height.
 */
public class Entity {
    private float x, y, width, height;
    private float rotation;
    private float rotationCenterX = 0.5f, rotationCenterY = 0.5f;
    private float anchorX = 0.5f, anchorY = 0.5f;
    private float scaleX = 1, scaleY = 1;
    private float alpha = 1;
    private boolean visible = true;
    private Entity parent;

    public Entity() {
    }

    public Entity(float x, float y) {
        this(x, y, 0, 0);
    }

    public Entity(float x, float y, float width, float height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setX(float x) {
        this.x = x;
    }

    public void setPosition(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getY() {
        return y;
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }

    /** In degrees. */
    public float getRotation() {
        return rotation;
    }

    /** In degrees. */
    public void setRotation(float rotation) {
        this.rotation = rotation;
    }

    /** Relative to the width. */
    public float getRotationCenterX() {
        return rotationCenterX;
    }

    /** Relative to the height. */
    public float getRotationCenterY() {
        return rotationCenterY;
    }

    /** Relative to the size. */
    public void setRotationCenter(float x, float y) {
        rotationCenterX = x;
        rotationCenterY = y;
    }

    /** Relative to the size. */
    public void setAnchorCenter(float x, float y) {
        anchorX = x;
        anchorY = y;
    }

    /** Relative to the width. */
    public void setAnchorCenterX(float x) {
        anchorX = x;
    }

    /** setScale; -1 mirrors */
    public void setScale(float x, float y) {
        scaleX = x;
        scaleY = y;
    }

    public void setScaleX(float x) {
        scaleX = x;
    }

    public void setAlpha(float alpha) {
        this.alpha = alpha;
    }

    /** Nothing is drawn, so the colour is not kept. */
    public void setColor(float red, float green, float blue) {
    }

    /** Only its alpha is kept. */
    public void setColor(Color color) {
        alpha = color.alpha;
    }

    /** Like the engine, refuses a child that already has a parent. */
    public void attachChild(Entity child) {
        if (child.parent != null) {
            throw new IllegalStateException("the entity already has a parent");
        }
        child.parent = this;
    }

    /** The modifier applies its end value and finishes at once. */
    public void registerEntityModifier(EntityModifier modifier) {
        modifier.onRegistered(this);
    }

    public float[] convertLocalCoordinatesToSceneCoordinates(float localX, float localY) {
        float[] point = {localX, localY};
        for (Entity entity = this; entity != null; entity = entity.parent) {
            entity.toParent(point);
        }
        return point;
    }

    /** The inverse of convertLocalCoordinatesToSceneCoordinates(): scene coordinates to this entity's own frame. */
    public float[] toLocal(float sceneX, float sceneY) {
        float[] point = parent == null ? new float[] {sceneX, sceneY} : parent.toLocal(sceneX, sceneY);
        fromParent(point);
        return point;
    }

    /** Whether the scene point lies on this entity, as its parents place, turn and scale it. */
    public boolean contains(float sceneX, float sceneY) {
        float[] point = toLocal(sceneX, sceneY);
        return point[0] >= 0 && point[0] <= width && point[1] >= 0 && point[1] <= height;
    }

    // Own frame to parent frame: scale about the centre, turn clockwise about the rotation
    // centre, then move the anchor point onto the position.
    private void toParent(float[] point) {
        float px = (point[0] - width / 2) * scaleX + width / 2 - rotationCenterX * width;
        float py = (point[1] - height / 2) * scaleY + height / 2 - rotationCenterY * height;
        double radians = Math.toRadians(rotation);
        float cos = (float) Math.cos(radians), sin = (float) Math.sin(radians);
        point[0] = px * cos + py * sin + rotationCenterX * width + x - anchorX * width;
        point[1] = -px * sin + py * cos + rotationCenterY * height + y - anchorY * height;
    }

    private void fromParent(float[] point) {
        float px = point[0] - x + anchorX * width - rotationCenterX * width;
        float py = point[1] - y + anchorY * height - rotationCenterY * height;
        double radians = Math.toRadians(rotation);
        float cos = (float) Math.cos(radians), sin = (float) Math.sin(radians);
        point[0] = (px * cos - py * sin + rotationCenterX * width - width / 2) / scaleX + width / 2;
        point[1] = (px * sin + py * cos + rotationCenterY * height - height / 2) / scaleY + height / 2;
    }

    public float getX() {
        return x;
    }

    public float getAlpha() {
        return alpha;
    }

    public boolean isVisible() {
        return visible;
    }

    public Entity getParent() {
        return parent;
    }
}
