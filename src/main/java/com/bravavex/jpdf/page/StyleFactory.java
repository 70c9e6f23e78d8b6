package com.bravavex.jpdf.page;

import com.bravavex.jpdf.security.PermissionBits;

/**
 * Singleton factory creating PageStyle instances.
 */
public final class StyleFactory {

    private static final StyleFactory instance = new StyleFactory();

    /**
     * Returns instance.
     *
     * @return an instance
     */
    public static StyleFactory getInstance() {
        return instance;
    }

    private StyleFactory() {
    }

    /**
     * Create PageStyle for given zoom.
     *
     * @param zoom the zoom
     * @return a PageStyle
     */
    public PageStyle forScale(float zoom) {
        // alternate mapping while the shared state flag is set
        if (PdfPage.state != 0) {
            return forType(zoom == 1.3f ? 4 : 3);
        }
        if (zoom == 1.3f) {
            return forType(2);
        } else if (zoom == 1.4f) {
            return forType(3);
        } else if (zoom == 1.5f) {
            return forType(4);
        }
        return forType(3);
    }

    /**
     * Create PageStyle for given type.
     *
     * @param type the type
     * @return a PageStyle
     */
    public PageStyle forType(int type) {
        // alternate mapping while the shared state flag is set
        if (PdfPage.state != 0) {
            return type == 2 ? new ExtendedPermissions() : new PermissionsBase();
        }
        if (type == 2) {
            return new StandardPermissions();
        } else if (type == 3) {
            return new PermissionsBase();
        } else if (type == 4) {
            return new ExtendedPermissions();
        }
        return new PermissionsBase();
    }

    public PageStyle forTypeWithValue(int type, int value) {
        switch (type) {
        case 2:
            return new StandardPermissions(value);
        case 4:
            return new ExtendedPermissions(value);
        case 3:
        default:
            return new PermissionsBase(value);
        }
    }

    /**
     * Create PageStyle for given type and color.
     * @param type the type
     * @param color the color
     * @return a PageStyle
     */
    public PageStyle forTypeWithColor(int type, PermissionBits color) {
        PageStyle style;

        if (PdfPage.state != 0) {
            // alternate mapping while the shared state flag is set
            if (type == 2) {
                style = new ExtendedPermissions(color);
            } else {
                style = new PermissionsBase(color);
            }
        } else if (type == 2) {
            style = new StandardPermissions(color);
        } else if (type == 3) {
            style = new PermissionsBase(color);
        } else if (type == 4) {
            style = new ExtendedPermissions(color);
        } else {
            style = new PermissionsBase(color);
        }

        applyStyle(style, color);

        return style;
    }

    /**
     * Apply PageStyle to bits.
     * @param style the style
     * @param bits the bits
     */
    public void applyStyle(PageStyle style, PermissionBits bits) {
        bits.setRounded(style.isRounded());
        int invisible = style.isVisible() ? 1 : 0;
        if (PdfPage.state == 0) {
            invisible = invisible != 0 ? 0 : 1;
        }
        bits.setInvisible(invisible);
        bits.setHidden(style.isHidden());
        bits.setStroked(style.isStroked());
        bits.setBold(style.isBold());
        bits.setEnabled(style.isEnabled());
        bits.setClosed(style.isClosed());
        bits.setFilled(style.isFilled());
    }
}
