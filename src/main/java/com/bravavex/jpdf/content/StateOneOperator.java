/*
 * Base for operators that check the render context's state. checkType requires state 1 when
 * Settings.strictMode is off and skips the check when it is on, throwing RenderException with the
 * type name and actual state.
 */
package com.bravavex.jpdf.content;

import com.bravavex.jpdf.render.RenderContext;
import com.bravavex.jpdf.render.RenderException;

// Referenced classes of package com.bravavex.jpdf.content:
//            PdfBaseObject

abstract class StateOneOperator extends PdfBaseObject {

    StateOneOperator() {
    }

    protected final void checkType(final RenderContext renderContext) throws RenderException {
        final int currState = renderContext.state;
        if (Settings.strictMode != true) {
            if (currState != 1)
                throw new RenderException(getTypeName(), currState);
            renderContext.state = 1;
        }
    }
}
