/*
 * Executes one opcode per call against a single stack that is stored five times over, once per
 * value type, so slot i can be filled as an object by one opcode and then overwritten as an int by
 * the next, as the array-length and element-load opcodes do. A caller builds the machine with up
 * to two objects and two ints in fixed register slots. Before an opcode that reads an input field
 * (operand, longOperand, doubleOperand, objectOperand), the caller sets that field, and after the
 * call it reads result, longResult or objectResult. The registers live in the same arrays from
 * index 8 upward, so a push that reaches index 8 overwrites them. Opcode 1 releases a block of
 * slots and opcodes 2, 16 and 66 then hand those slots out one at a time, in the order they were
 * pushed.
 */
package com.stripe.cots.aidlservice;

/**
 * Small stack interpreter. Typed stacks share one stack pointer; fixed slots
 * (8, 9, 10, 11, ...) serve as local registers. {@link #execute(int)} runs a
 * single opcode and returns 0, or the opcode itself when it is unknown.
 */
public class StackMachine {

    /**
     * Int output. Opcodes 6, 16, 19, 28, 42, 45, 56, 77 and 218 write it, and the tests among them
     * report 1 for true and 0 for false.
     */
    public int result;

    /**
     * Long output, written only by opcode 66 from the slot at the read cursor.
     */
    public long longResult;

    /**
     * Object output, written by opcode 2 from the read cursor and by opcode 10 from the top slot.
     */
    public Object objectResult;
    public double doubleValue;
    /**
     * Int input: opcode 1 reads it as the number of slots to release, and opcode 12 pushes it.
     */
    public int operand;

    /**
     * Long input pushed by opcode 50.
     */
    public long longOperand;

    /**
     * Double input pushed by opcode 37.
     */
    public double doubleOperand;

    /**
     * Object input: opcode 3 pushes it, and opcode 35 makes it the only element after emptying the
     * stack.
     */
    public Object objectOperand;
    public float floatResult;
    public float scratchFloat;
    /**
     * Int view of the shared slots. Indices 10, 11, 13, 14, 18, 19 and 20 also serve as int
     * registers that opcodes read and write directly.
     */
    private final int[] intStack = new int[24];
    /**
     * Long view of the same slots. Indices 10 and 17 also serve as long registers, and these are
     * separate from the int registers at the same indices because each type has its own array.
     */
    private final long[] longStack = new long[24];
    private final float[] floatStack = new float[24];
    /**
     * Double view, touched only by opcodes 37 and 110.
     */
    private final double[] doubleStack = new double[24];
    /**
     * Object view. Indices 8, 9, 12, 15, 16, 21, 22 and 23 also serve as object registers. Popping
     * opcodes such as 6, 9 and 45 null the slot they vacate, so the array holds no stale reference
     * there.
     */
    private final Object[] objectStack = new Object[24];
    /**
     * Index of the first free slot, shared by all five views, so the top element is at stackTop -
     * 1. Many opcodes also use the free slot, and sometimes stackTop + 1 or + 2, as uncounted
     * scratch space.
     */
    private int stackTop;
    /**
     * Read cursor for the block released by opcode 1. It starts at -1, so opcodes 2, 16 and 66
     * throw ArrayIndexOutOfBoundsException until opcode 1 has set it.
     */
    private int readIndex;

    /**
     * Mutates the stack, the registers and the output fields in place. Every handled opcode yields
     * 0, and cases 11 and 12 do so through the return after the switch, so a nonzero return only
     * means the opcode has no case. Going below slot 0 or past slot 23 throws
     * ArrayIndexOutOfBoundsException. The casts to int[] or Object[] throw ClassCastException on
     * the wrong content and NullPointerException on null.
     */
    public int execute(int opcode) {
        switch(opcode) {
            // Releases operand slots at once and points the read cursor at their base. Example:
            // stackTop 5 with operand 2 gives stackTop 3 and readIndex 3, so the next two reads
            // return slots 3 and 4 in push order. An operand larger than the depth makes stackTop
            // negative, and the next access throws.
            case 1:
                this.stackTop -= this.operand;
                this.readIndex = this.stackTop;
                return 0;
            case 2:
                // Hands out the object at the read cursor, nulls that slot and advances the
                // cursor.
                this.objectResult = this.objectStack[this.readIndex];
                this.objectStack[this.readIndex++] = null;
                return 0;
            case 3:
                // Pushes objectOperand, so set that field before this call.
                this.objectStack[this.stackTop++] = this.objectOperand;
                return 0;
            case 4:
                // Pushes object register 8, which the constructors fill from firstObject.
                this.objectStack[this.stackTop] = this.objectStack[8];
                ++this.stackTop;
                return 0;
            case 5:
                this.objectStack[this.stackTop] = this.objectStack[this.stackTop - 1];
                ++this.stackTop;
                return 0;
            case 6:
                // Pops an object and sets result to 1 if it was null, otherwise 0.
                --this.stackTop;
                this.result = this.objectStack[this.stackTop] == null ? 1 : 0;
                this.objectStack[this.stackTop] = null;
                return 0;
            // Clears the top object in place. The decrement and the increment cancel, so both null
            // writes hit the same slot and the depth is unchanged.
            case 7:
                --this.stackTop;
                this.objectStack[this.stackTop] = null;
                ++this.stackTop;
                this.objectStack[this.stackTop - 1] = null;
                return 0;
            // Pushes 2 twice and then folds the pair with a remainder, 2 % 2 = 0. The net effect
            // is a single push of 0, with the second 2 left in the scratch slot above the new top.
            case 8:
                this.intStack[this.stackTop] = 2;
                ++this.stackTop;
                this.intStack[this.stackTop] = 2;
                ++this.stackTop;
                --this.stackTop;
                --this.stackTop;
                this.intStack[this.stackTop] %= this.intStack[this.stackTop + 1];
                ++this.stackTop;
                return 0;
            // Pops and nulls the top object.
            case 9:
                --this.stackTop;
                this.objectStack[this.stackTop] = null;
                return 0;
            // Moves the top object into objectResult and nulls its slot without lowering stackTop,
            // so the depth still counts the now empty slot.
            case 10:
                this.objectResult = this.objectStack[this.stackTop - 1];
                this.objectStack[this.stackTop - 1] = null;
                return 0;
            // Does nothing and returns 0 through the return after the switch.
            case 11:
                break;
            case 12:
                this.intStack[this.stackTop++] = this.operand;
                break;
            case 13:
                this.intStack[this.stackTop++] = 11;
                return 0;
            // Pops the top int and adds it into the one below. Example: [3, 4] becomes [7].
            case 14:
                --this.stackTop;
                this.intStack[this.stackTop - 1] += this.intStack[this.stackTop];
                return 0;
            // Duplicates the top int.
            case 15:
                this.intStack[this.stackTop] = this.intStack[this.stackTop - 1];
                ++this.stackTop;
                return 0;
            // Hands out the int at the read cursor and advances the cursor, leaving the slot's
            // contents in place.
            case 16:
                this.result = this.intStack[this.readIndex++];
                return 0;
            // Replaces the top int with its remainder modulo 128, holding the divisor in the free
            // slot, and leaves the depth unchanged. Java's % keeps the sign of the dividend, so
            // 300 gives 44 and -5 gives -5.
            case 17:
                this.intStack[this.stackTop] = 128;
                this.intStack[this.stackTop - 1] %= this.intStack[this.stackTop];
                return 0;
            case 18:
                this.intStack[this.stackTop++] = 2;
                return 0;
            // Pops an int and sets result to 1 if it was zero, otherwise 0.
            case 19:
                --this.stackTop;
                this.result = this.intStack[this.stackTop] == 0 ? 1 : 0;
                return 0;
            // Pops the divisor and replaces the new top with the remainder. A zero divisor throws
            // ArithmeticException. Example: [17, 5] becomes [2].
            case 20:
                --this.stackTop;
                this.intStack[this.stackTop - 1] %= this.intStack[this.stackTop];
                return 0;
            // Pushes a null object.
            case 21:
                this.objectStack[this.stackTop++] = null;
                return 0;
            // Pops an int[] and writes its length into the int view of the slot just vacated. The
            // length therefore sits just above the new top, where the next push overwrites it.
            case 22: {
                --this.stackTop;
                Object value = this.objectStack[this.stackTop];
                this.objectStack[this.stackTop] = null;
                this.intStack[this.stackTop] = ((int[]) value).length;
                this.objectStack[this.stackTop] = null;
                return 0;
            }
            // Adds 81 to the top int and duplicates the sum, so the depth grows by one. Example:
            // [10] becomes [91, 91].
            case 23:
                this.intStack[this.stackTop] = 81;
                this.intStack[this.stackTop - 1] += this.intStack[this.stackTop];
                this.intStack[this.stackTop] = this.intStack[this.stackTop - 1];
                ++this.stackTop;
                return 0;
            case 24:
                this.intStack[this.stackTop++] = 128;
                return 0;
            case 25:
                this.intStack[this.stackTop++] = 101;
                return 0;
            // Reduces the top int modulo 2 by placing 2 in the free slot and stepping the pointer
            // down and back, leaving the depth unchanged. Example: 7 gives 1 and -7 gives -1.
            case 26:
                this.intStack[this.stackTop] = 2;
                --this.stackTop;
                this.intStack[this.stackTop] = this.intStack[this.stackTop] % this.intStack[this.stackTop + 1];
                ++this.stackTop;
                return 0;
            // Replaces the top int[] with its length in the same slot, nulling the object view
            // first, so the depth is unchanged. Example: an int[5] becomes 5.
            case 27: {
                Object value = this.objectStack[this.stackTop - 1];
                this.objectStack[this.stackTop - 1] = null;
                this.intStack[this.stackTop - 1] = ((int[]) value).length;
                return 0;
            }
            // Pops the top int into result.
            case 28:
                --this.stackTop;
                this.result = this.intStack[this.stackTop];
                return 0;
            case 29:
                this.intStack[this.stackTop++] = 45;
                return 0;
            case 30:
                this.intStack[this.stackTop++] = 44;
                return 0;
            case 31:
                this.intStack[this.stackTop++] = 2;
                return 0;
            case 32:
                this.intStack[this.stackTop++] = 77;
                return 0;
            case 33:
                this.intStack[this.stackTop++] = 0;
                return 0;
            case 34:
                this.intStack[this.stackTop++] = 1;
                return 0;
            // Empties the stack down to objectOperand. It nulls each object slot from stackTop - 1
            // down to 0, stores the operand at slot 0 and sets the depth to 1. On an empty stack
            // the loop starts at -1 and runs zero times. The int, long and double views keep their
            // contents, and register slots survive only if the old depth was at most 8.
            case 35:
                for(this.stackTop--; this.stackTop >= 0; --this.stackTop) {
                    this.objectStack[this.stackTop] = null;
                }

                this.objectStack[0] = this.objectOperand;
                this.stackTop = 1;
                return 0;
            // Adds 89 to the top int in place, holding the constant in the free slot, so the depth
            // is unchanged.
            case 36:
                this.intStack[this.stackTop] = 89;
                this.intStack[this.stackTop - 1] += this.intStack[this.stackTop];
                return 0;
            // Pushes doubleOperand, writing only the double view of the new slot.
            case 37:
                this.doubleStack[this.stackTop++] = this.doubleOperand;
                return 0;
            // Nulls the top object and then pushes register 8 above it, so the depth grows by one
            // and the slot below the new top is empty.
            case 38:
                this.objectStack[this.stackTop - 1] = null;
                this.objectStack[this.stackTop++] = this.objectStack[8];
                return 0;
            // Has the same net effect as opcode 38: the decrement and increment cancel, the top
            // object is nulled and register 8 is pushed above it.
            case 39:
                --this.stackTop;
                this.objectStack[this.stackTop] = null;
                ++this.stackTop;
                this.objectStack[this.stackTop++] = this.objectStack[8];
                return 0;
            case 40:
                this.intStack[this.stackTop++] = 49;
                return 0;
            // Adds the top int into the second and copies the sum back into the top, leaving the
            // depth unchanged. Example: [3, 4] becomes [7, 7].
            case 41:
                this.intStack[this.stackTop - 2] += this.intStack[this.stackTop - 1];
                this.intStack[this.stackTop - 1] = this.intStack[this.stackTop - 2];
                return 0;
            // Pops an int and sets result to 1 if it was nonzero, otherwise 0.
            case 42:
                --this.stackTop;
                this.result = this.intStack[this.stackTop] != 0 ? 1 : 0;
                return 0;
            // Copies register 8 into register 12 by way of the free slot, which ends up null, so
            // the depth is unchanged.
            case 43: {
                this.objectStack[this.stackTop] = this.objectStack[8];
                Object value = this.objectStack[this.stackTop];
                this.objectStack[this.stackTop] = null;
                this.objectStack[12] = value;
                return 0;
            }
            // Pushes two null objects, the second slot copying the first, which was just nulled.
            case 44:
                this.objectStack[this.stackTop] = null;
                this.objectStack[this.stackTop + 1] = this.objectStack[this.stackTop];
                this.stackTop += 2;
                return 0;
            // Pops an object and sets result to 1 if it was non-null, otherwise 0.
            case 45:
                --this.stackTop;
                this.result = this.objectStack[this.stackTop] != null ? 1 : 0;
                this.objectStack[this.stackTop] = null;
                return 0;
            // Removes the second object and keeps the top. The two are swapped, and then the new
            // top, the old second, is popped and nulled. Example: [x, b, a] becomes [x, a].
            case 46: {
                Object top = this.objectStack[this.stackTop - 1];
                this.objectStack[this.stackTop - 1] = null;
                Object below = this.objectStack[this.stackTop - 2];
                this.objectStack[this.stackTop - 2] = null;
                this.objectStack[this.stackTop - 1] = below;
                this.objectStack[this.stackTop - 2] = top;
                --this.stackTop;
                this.objectStack[this.stackTop] = null;
                return 0;
            }
            // Pops the top object into register 23.
            case 47: {
                --this.stackTop;
                Object value = this.objectStack[this.stackTop];
                this.objectStack[this.stackTop] = null;
                this.objectStack[23] = value;
                return 0;
            }
            // Replaces the top two objects with register 23. Both are nulled, the depth drops by
            // one and the remaining top slot receives the register. Example: [x, b, a] becomes [x,
            // r23].
            case 48:
                this.objectStack[this.stackTop - 1] = null;
                this.objectStack[this.stackTop - 2] = null;
                --this.stackTop;
                this.objectStack[this.stackTop - 1] = this.objectStack[23];
                return 0;
            case 49:
                this.objectStack[this.stackTop] = this.objectStack[23];
                ++this.stackTop;
                return 0;
            // Pushes longOperand, writing only the long view of the new slot.
            case 50:
                this.longStack[this.stackTop++] = this.longOperand;
                return 0;
            // Pops the top long into long register 10, which is distinct from int register 10 set
            // by the four-argument constructor.
            case 51:
                --this.stackTop;
                this.longStack[10] = this.longStack[this.stackTop];
                return 0;
            // Pushes long register 10.
            case 52:
                this.longStack[this.stackTop] = this.longStack[10];
                ++this.stackTop;
                return 0;
            // Pops two longs and leaves their three-way comparison as an int in the lower slot: -1
            // if the lower is less, 0 if they are equal, 1 if it is greater. Example: 3L under 5L
            // gives -1.
            case 53:
                --this.stackTop;
                this.intStack[this.stackTop - 1] = this.longStack[this.stackTop - 1] < this.longStack[this.stackTop] ? -1 : (this.longStack[this.stackTop - 1] == this.longStack[this.stackTop] ? 0 : 1);
                return 0;
            // Pops the top long and adds it into the one below, wrapping on overflow.
            case 54:
                --this.stackTop;
                this.longStack[this.stackTop - 1] += this.longStack[this.stackTop];
                return 0;
            // Pushes two slots at once, a null object and then an int 0 above it.
            case 55:
                this.objectStack[this.stackTop] = null;
                this.intStack[this.stackTop + 1] = 0;
                this.stackTop += 2;
                return 0;
            // Pops an int and sets result to 1 if it was zero or positive, otherwise 0.
            case 56:
                --this.stackTop;
                this.result = this.intStack[this.stackTop] >= 0 ? 1 : 0;
                return 0;
            // Copies the top object into register 9 and leaves it on the stack. The null write in
            // between is overwritten at once.
            case 57: {
                Object value = this.objectStack[this.stackTop - 1];
                this.objectStack[this.stackTop - 1] = null;
                this.objectStack[9] = value;
                this.objectStack[this.stackTop - 1] = value;
                return 0;
            }
            // Pops the top object into register 9, replacing what the constructor stored there.
            case 58: {
                --this.stackTop;
                Object value = this.objectStack[this.stackTop];
                this.objectStack[this.stackTop] = null;
                this.objectStack[9] = value;
                return 0;
            }
            case 59:
                this.intStack[this.stackTop++] = 17;
                return 0;
            case 60:
                this.intStack[this.stackTop++] = 48;
                return 0;
            // Pushes two int zeros.
            case 61:
                this.intStack[this.stackTop] = 0;
                ++this.stackTop;
                this.intStack[this.stackTop] = 0;
                ++this.stackTop;
                return 0;
            // Stores into an Object[]. It drops three slots, read from the bottom as the array, an
            // int index and the value, performs array[index] = value and nulls the array and value
            // slots. Example: [arr, 2, v] sets arr[2] to v. A bad index throws
            // ArrayIndexOutOfBoundsException and a value of the wrong runtime type throws
            // ArrayStoreException.
            case 62: {
                this.stackTop -= 3;
                Object target = this.objectStack[this.stackTop];
                this.objectStack[this.stackTop] = null;
                Object[] array = (Object[]) target;
                int index = this.intStack[this.stackTop + 1];
                Object value = this.objectStack[this.stackTop + 2];
                this.objectStack[this.stackTop + 2] = null;
                array[index] = value;
                return 0;
            }
            // Pushes register 12, which opcode 43 fills.
            case 63:
                this.objectStack[this.stackTop++] = this.objectStack[12];
                return 0;
            // Copies the top int into int register 11 without popping, overwriting the
            // constructor's secondInt.
            case 64:
                this.intStack[11] = this.intStack[this.stackTop - 1];
                return 0;
            // Pushes register 9.
            case 65:
                this.objectStack[this.stackTop++] = this.objectStack[9];
                return 0;
            // Hands out the long at the read cursor as longResult and advances the cursor, and
            // relies on opcode 1 having set that cursor.
            case 66:
                this.longResult = this.longStack[this.readIndex++];
                return 0;
            // Pops the top object into register 23 and then pops and nulls one more, so the depth
            // drops by two.
            case 67: {
                --this.stackTop;
                Object value = this.objectStack[this.stackTop];
                this.objectStack[this.stackTop] = null;
                this.objectStack[23] = value;
                --this.stackTop;
                this.objectStack[this.stackTop] = null;
                return 0;
            }
            // Pops the top object into register 21.
            case 68: {
                --this.stackTop;
                Object value = this.objectStack[this.stackTop];
                this.objectStack[this.stackTop] = null;
                this.objectStack[21] = value;
                return 0;
            }
            // Pushes register 21.
            case 69:
                this.objectStack[this.stackTop++] = this.objectStack[21];
                return 0;
            // Replaces the top Object[] with its element at index 1, holding the index in the free
            // int slot, so the depth is unchanged.
            case 70: {
                this.intStack[this.stackTop] = 1;
                Object array = this.objectStack[this.stackTop - 1];
                this.objectStack[this.stackTop - 1] = null;
                this.objectStack[this.stackTop - 1] = ((Object[]) array)[this.intStack[this.stackTop]];
                return 0;
            }
            // Replaces the top int[] with its element at index 0, written into the int view of the
            // same slot, so the depth is unchanged. Example: {7, 8} becomes 7.
            case 71: {
                this.intStack[this.stackTop] = 0;
                Object array = this.objectStack[this.stackTop - 1];
                this.objectStack[this.stackTop - 1] = null;
                this.intStack[this.stackTop - 1] = ((int[]) array)[this.intStack[this.stackTop]];
                return 0;
            }
            // Saves the top int into int register 14 and puts register 9 into the object view of
            // the same slot, so that slot now carries both values.
            case 72:
                this.intStack[14] = this.intStack[this.stackTop - 1];
                this.objectStack[this.stackTop - 1] = this.objectStack[9];
                return 0;
            // Copies the top object into register 21 and leaves it on the stack.
            case 73: {
                Object value = this.objectStack[this.stackTop - 1];
                this.objectStack[this.stackTop - 1] = null;
                this.objectStack[21] = value;
                this.objectStack[this.stackTop - 1] = value;
                return 0;
            }
            // Replaces the top Object[] with its element at index 0, leaving the depth unchanged.
            case 74: {
                this.intStack[this.stackTop] = 0;
                Object array = this.objectStack[this.stackTop - 1];
                this.objectStack[this.stackTop - 1] = null;
                this.objectStack[this.stackTop - 1] = ((Object[]) array)[this.intStack[this.stackTop]];
                return 0;
            }
            // Pops an int index and replaces the int[] below it with the element at that index.
            // Example: [{5, 6, 7}, 2] becomes [7].
            case 75: {
                --this.stackTop;
                Object array = this.objectStack[this.stackTop - 1];
                this.objectStack[this.stackTop - 1] = null;
                this.intStack[this.stackTop - 1] = ((int[]) array)[this.intStack[this.stackTop]];
                return 0;
            }
            // Copies the top int into int register 13 and then pushes int register 14.
            case 76:
                this.intStack[13] = this.intStack[this.stackTop - 1];
                this.intStack[this.stackTop++] = this.intStack[14];
                return 0;
            // Compares the top two ints, sets result to 1 if they are equal and 0 otherwise, and
            // pops both.
            case 77:
                this.result = this.intStack[this.stackTop - 2] == this.intStack[this.stackTop - 1] ? 1 : 0;
                this.stackTop -= 2;
                return 0;
            // Pushes register 9 once and also stores it in register 21. It writes the register
            // into two slots, moves the pointer up one, then moves the upper copy into register 21
            // and nulls that slot.
            case 78: {
                this.objectStack[this.stackTop] = this.objectStack[9];
                this.objectStack[this.stackTop + 1] = this.objectStack[9];
                ++this.stackTop;
                Object value = this.objectStack[this.stackTop];
                this.objectStack[this.stackTop] = null;
                this.objectStack[21] = value;
                return 0;
            }
            // Pushes register 21 and then int 9. Followed by opcode 80, this yields element 9 of
            // the array in register 21.
            case 79:
                this.objectStack[this.stackTop] = this.objectStack[21];
                ++this.stackTop;
                this.intStack[this.stackTop] = 9;
                ++this.stackTop;
                return 0;
            // Pops an int index and replaces the Object[] below it with its element at that index.
            // Example: [arr, 3] becomes [arr[3]].
            case 80: {
                --this.stackTop;
                Object array = this.objectStack[this.stackTop - 1];
                this.objectStack[this.stackTop - 1] = null;
                this.objectStack[this.stackTop - 1] = ((Object[]) array)[this.intStack[this.stackTop]];
                return 0;
            }
            // Pushes register 9 twice.
            case 81:
                this.objectStack[this.stackTop] = this.objectStack[9];
                ++this.stackTop;
                this.objectStack[this.stackTop] = this.objectStack[9];
                ++this.stackTop;
                return 0;
            // Replaces the top Object[] with its element at index 9, leaving the depth unchanged.
            case 82: {
                this.intStack[this.stackTop] = 9;
                Object array = this.objectStack[this.stackTop - 1];
                this.objectStack[this.stackTop - 1] = null;
                this.objectStack[this.stackTop - 1] = ((Object[]) array)[this.intStack[this.stackTop]];
                return 0;
            }
            // Copies the top object into register 15, keeps it on the stack and then pushes
            // register 9 above it.
            case 83: {
                Object value = this.objectStack[this.stackTop - 1];
                this.objectStack[this.stackTop - 1] = null;
                this.objectStack[15] = value;
                this.objectStack[this.stackTop - 1] = value;
                this.objectStack[this.stackTop++] = this.objectStack[9];
                return 0;
            }
            // Copies the top object into register 21, keeps it and pushes int 2 above it.
            case 84: {
                Object value = this.objectStack[this.stackTop - 1];
                this.objectStack[this.stackTop - 1] = null;
                this.objectStack[21] = value;
                this.objectStack[this.stackTop - 1] = value;
                this.intStack[this.stackTop++] = 2;
                return 0;
            }
            // Replaces the top object with register 15 and pushes register 9 above it, so the
            // depth grows by one.
            case 85:
                --this.stackTop;
                this.objectStack[this.stackTop] = null;
                this.objectStack[this.stackTop] = this.objectStack[15];
                ++this.stackTop;
                this.objectStack[this.stackTop] = this.objectStack[9];
                ++this.stackTop;
                return 0;
            // Pushes register 21 and then int 3.
            case 86:
                this.objectStack[this.stackTop] = this.objectStack[21];
                ++this.stackTop;
                this.intStack[this.stackTop] = 3;
                ++this.stackTop;
                return 0;
            case 87:
                this.objectStack[this.stackTop++] = this.objectStack[15];
                return 0;
            case 88:
                this.intStack[this.stackTop++] = 4;
                return 0;
            // Copies the top object into register 21 and pushes int 5 above it. Opcode 90 does the
            // same with 6, and opcode 103 with 9.
            case 89: {
                Object value = this.objectStack[this.stackTop - 1];
                this.objectStack[this.stackTop - 1] = null;
                this.objectStack[21] = value;
                this.objectStack[this.stackTop - 1] = value;
                this.intStack[this.stackTop++] = 5;
                return 0;
            }
            case 90: {
                Object value = this.objectStack[this.stackTop - 1];
                this.objectStack[this.stackTop - 1] = null;
                this.objectStack[21] = value;
                this.objectStack[this.stackTop - 1] = value;
                this.intStack[this.stackTop++] = 6;
                return 0;
            }
            // Pushes register 21 and then int 7.
            case 91:
                this.objectStack[this.stackTop] = this.objectStack[21];
                ++this.stackTop;
                this.intStack[this.stackTop] = 7;
                ++this.stackTop;
                return 0;
            // Pushes register 15 and then register 9.
            case 92:
                this.objectStack[this.stackTop] = this.objectStack[15];
                ++this.stackTop;
                this.objectStack[this.stackTop] = this.objectStack[9];
                ++this.stackTop;
                return 0;
            // Replaces the top Object[] with its element at index 8, leaving the depth unchanged.
            case 93: {
                this.intStack[this.stackTop] = 8;
                Object array = this.objectStack[this.stackTop - 1];
                this.objectStack[this.stackTop - 1] = null;
                this.objectStack[this.stackTop - 1] = ((Object[]) array)[this.intStack[this.stackTop]];
                return 0;
            }
            // Widens the top int to a long in the same slot with sign extension, so -1 becomes
            // -1L.
            case 94:
                this.longStack[this.stackTop - 1] = this.intStack[this.stackTop - 1];
                return 0;
            case 95:
                this.intStack[this.stackTop++] = 32;
                return 0;
            // Pops an int shift count and shifts the long below it left, using only the low 6 bits
            // of the count as Java does. Example: 5L shifted by 32 gives 21474836480L.
            case 96:
                --this.stackTop;
                this.longStack[this.stackTop - 1] <<= this.intStack[this.stackTop];
                return 0;
            // Pushes int register 14 XOR int register 13, leaving a copy of register 13 in the
            // free slot, so the depth grows by one. Example: registers 6 and 3 push 5.
            case 97:
                this.intStack[this.stackTop] = this.intStack[14];
                this.intStack[this.stackTop + 1] = this.intStack[13];
                ++this.stackTop;
                this.intStack[this.stackTop - 1] = this.intStack[this.stackTop - 1] ^ this.intStack[this.stackTop];
                return 0;
            // Widens the top int to a long, pops it and XORs it into the long below. Example: long
            // 12 under int 5 gives 9.
            case 98:
                this.longStack[this.stackTop - 1] = this.intStack[this.stackTop - 1];
                --this.stackTop;
                this.longStack[this.stackTop - 1] ^= this.longStack[this.stackTop];
                return 0;
            // Pushes int register 13.
            case 99:
                this.intStack[this.stackTop++] = this.intStack[13];
                return 0;
            // Pushes int register 13 twice and then 1, so the depth grows by three. Followed by
            // opcodes 101 and 102, this yields n(n - 1) / 2 for n held in register 13.
            case 100:
                this.intStack[this.stackTop] = this.intStack[13];
                this.intStack[this.stackTop + 1] = this.intStack[13];
                this.intStack[this.stackTop + 2] = 1;
                this.stackTop += 3;
                return 0;
            // On [a, b, c], computes a * (b - c), drops one slot and sets the new top to 2, giving
            // [a * (b - c), 2]. Example after opcode 100 with register 13 = 5: [5, 5, 1] becomes
            // [20, 2].
            case 101:
                this.intStack[this.stackTop - 2] -= this.intStack[this.stackTop - 1];
                this.intStack[this.stackTop - 3] *= this.intStack[this.stackTop - 2];
                --this.stackTop;
                this.intStack[this.stackTop - 1] = 2;
                return 0;
            // Divides the second int by the top and sets the top to 0, leaving the depth
            // unchanged. A zero divisor throws ArithmeticException. Example: [20, 2] becomes [10,
            // 0].
            case 102:
                this.intStack[this.stackTop - 2] /= this.intStack[this.stackTop - 1];
                this.intStack[this.stackTop - 1] = 0;
                return 0;
            case 103: {
                Object value = this.objectStack[this.stackTop - 1];
                this.objectStack[this.stackTop - 1] = null;
                this.objectStack[21] = value;
                this.objectStack[this.stackTop - 1] = value;
                this.intStack[this.stackTop++] = 9;
                return 0;
            }
            // Replaces the top int[] with its element 0 and then pushes 0, so the depth grows by
            // one. Example: {4, 9} becomes [4, 0].
            case 104: {
                this.intStack[this.stackTop] = 0;
                Object array = this.objectStack[this.stackTop - 1];
                this.objectStack[this.stackTop - 1] = null;
                this.intStack[this.stackTop - 1] = ((int[]) array)[this.intStack[this.stackTop]];
                this.intStack[this.stackTop++] = 0;
                return 0;
            }
            // Copies the top long into long register 17 without popping.
            case 105:
                this.longStack[17] = this.longStack[this.stackTop - 1];
                return 0;
            // Pushes long register 17.
            case 106:
                this.longStack[this.stackTop] = this.longStack[17];
                ++this.stackTop;
                return 0;
            // Copies the top object into register 16 and leaves it on the stack.
            case 107: {
                Object value = this.objectStack[this.stackTop - 1];
                this.objectStack[this.stackTop - 1] = null;
                this.objectStack[16] = value;
                this.objectStack[this.stackTop - 1] = value;
                return 0;
            }
            // Pops the top object into register 16.
            case 108: {
                --this.stackTop;
                Object value = this.objectStack[this.stackTop];
                this.objectStack[this.stackTop] = null;
                this.objectStack[16] = value;
                return 0;
            }
            case 109:
                this.intStack[this.stackTop++] = 16;
                return 0;
            // Takes the sign of the top double against 0.0: 1 above, 0 when equal (including
            // -0.0), and -1 below or for NaN. It then pops the double and subtracts that sign from
            // the int below. Example: int 7 under double 2.5 becomes 6.
            case 110:
                this.doubleStack[this.stackTop] = 0.0D;
                this.intStack[this.stackTop - 1] = this.doubleStack[this.stackTop - 1] > this.doubleStack[this.stackTop] ? 1 : (this.doubleStack[this.stackTop - 1] == this.doubleStack[this.stackTop] ? 0 : -1);
                --this.stackTop;
                this.intStack[this.stackTop - 1] -= this.intStack[this.stackTop];
                return 0;
            // Pushes a null object and then int 1.
            case 111:
                this.objectStack[this.stackTop] = null;
                this.intStack[this.stackTop + 1] = 1;
                this.stackTop += 2;
                return 0;
            // Duplicates the top object, pushes int 0 and then pushes register 12, so the depth
            // grows by three.
            case 112:
                this.objectStack[this.stackTop] = this.objectStack[this.stackTop - 1];
                ++this.stackTop;
                this.intStack[this.stackTop] = 0;
                ++this.stackTop;
                this.objectStack[this.stackTop] = this.objectStack[12];
                ++this.stackTop;
                return 0;
            // Copies the top int into int register 18 without popping.
            case 113:
                this.intStack[18] = this.intStack[this.stackTop - 1];
                return 0;
            case 114:
                // Pushes register 16.
                this.objectStack[this.stackTop++] = this.objectStack[16];
                return 0;
            // Pops the top object into register 23 and then pops and nulls two more, so the depth
            // drops by three.
            case 115: {
                --this.stackTop;
                Object value = this.objectStack[this.stackTop];
                this.objectStack[this.stackTop] = null;
                this.objectStack[23] = value;
                --this.stackTop;
                this.objectStack[this.stackTop] = null;
                --this.stackTop;
                this.objectStack[this.stackTop] = null;
                return 0;
            }
            // Pops the top object into register 22.
            case 116: {
                --this.stackTop;
                Object value = this.objectStack[this.stackTop];
                this.objectStack[this.stackTop] = null;
                this.objectStack[22] = value;
                return 0;
            }
            case 117:
                this.objectStack[this.stackTop++] = this.objectStack[22];
                return 0;
            // Pops the top int into int register 20.
            case 118:
                --this.stackTop;
                this.intStack[20] = this.intStack[this.stackTop];
                return 0;
            // Copies register 16 into register 22 through the free slot, which ends up null, so
            // the depth is unchanged.
            case 119: {
                this.objectStack[this.stackTop] = this.objectStack[16];
                Object value = this.objectStack[this.stackTop];
                this.objectStack[this.stackTop] = null;
                this.objectStack[22] = value;
                return 0;
            }
            // Loads element 0 of the top int[] and pops it into int register 19, so the depth
            // drops by one and that slot's object view is left null. Example: {4, 9} sets register
            // 19 to 4.
            case 120: {
                this.intStack[this.stackTop] = 0;
                Object array = this.objectStack[this.stackTop - 1];
                this.objectStack[this.stackTop - 1] = null;
                this.intStack[this.stackTop - 1] = ((int[]) array)[this.intStack[this.stackTop]];
                --this.stackTop;
                this.intStack[19] = this.intStack[this.stackTop];
                return 0;
            }
            // Pushes int registers 19 and 20 in that order; opcode 125 pushes them in the reverse
            // order.
            case 121:
                this.intStack[this.stackTop] = this.intStack[19];
                ++this.stackTop;
                this.intStack[this.stackTop] = this.intStack[20];
                ++this.stackTop;
                return 0;
            // Replaces the top Object[] with its element at index 2, leaving the depth unchanged.
            case 122: {
                this.intStack[this.stackTop] = 2;
                Object array = this.objectStack[this.stackTop - 1];
                this.objectStack[this.stackTop - 1] = null;
                this.objectStack[this.stackTop - 1] = ((Object[]) array)[this.intStack[this.stackTop]];
                return 0;
            }
            // On [int[] array, index], replaces the array with its element and the index with 0,
            // leaving the depth unchanged. Example: [{4, 9}, 1] becomes [9, 0].
            case 123: {
                Object array = this.objectStack[this.stackTop - 2];
                this.objectStack[this.stackTop - 2] = null;
                this.intStack[this.stackTop - 2] = ((int[]) array)[this.intStack[this.stackTop - 1]];
                this.intStack[this.stackTop - 1] = 0;
                return 0;
            }
            // Copies the top object into register 16 and pushes it again, so it appears twice on
            // top.
            case 124: {
                Object value = this.objectStack[this.stackTop - 1];
                this.objectStack[this.stackTop - 1] = null;
                this.objectStack[16] = value;
                this.objectStack[this.stackTop - 1] = value;
                this.objectStack[this.stackTop++] = this.objectStack[16];
                return 0;
            }
            case 125:
                this.intStack[this.stackTop] = this.intStack[20];
                ++this.stackTop;
                this.intStack[this.stackTop] = this.intStack[19];
                ++this.stackTop;
                return 0;
            // With a long L under ints a and b, XORs a and b, widens the result and XORs it into
            // L, so the depth drops by two. Example: L = 8, a = 6, b = 3 give 8 ^ 5 = 13.
            case 126:
                --this.stackTop;
                this.intStack[this.stackTop - 1] ^= this.intStack[this.stackTop];
                this.longStack[this.stackTop - 1] = this.intStack[this.stackTop - 1];
                --this.stackTop;
                this.longStack[this.stackTop - 1] ^= this.longStack[this.stackTop];
                return 0;
            // Pushes register 16 and also stores it in register 22, using the same two-slot move
            // as opcode 78.
            case 127: {
                this.objectStack[this.stackTop] = this.objectStack[16];
                this.objectStack[this.stackTop + 1] = this.objectStack[16];
                ++this.stackTop;
                Object value = this.objectStack[this.stackTop];
                this.objectStack[this.stackTop] = null;
                this.objectStack[22] = value;
                return 0;
            }
            // Pushes register 22 and then int 2.
            case 128:
                this.objectStack[this.stackTop] = this.objectStack[22];
                ++this.stackTop;
                this.intStack[this.stackTop] = 2;
                ++this.stackTop;
                return 0;
            // Pushes a null object and then int register 19 twice, so the depth grows by three.
            case 129:
                this.objectStack[this.stackTop] = null;
                this.intStack[this.stackTop + 1] = this.intStack[19];
                this.intStack[this.stackTop + 2] = this.intStack[19];
                this.stackTop += 3;
                return 0;
            // Pushes int register 19 and then 1.
            case 130:
                this.intStack[this.stackTop] = this.intStack[19];
                ++this.stackTop;
                this.intStack[this.stackTop] = 1;
                ++this.stackTop;
                return 0;
            // Pops the top int and subtracts it from the one below. Example: [10, 3] becomes [7].
            case 131:
                --this.stackTop;
                this.intStack[this.stackTop - 1] -= this.intStack[this.stackTop];
                return 0;
            // Multiplies the top two ints and keeps the product modulo 2, so the depth drops by
            // one. Example: [3, 5] becomes [1], and a negative odd product gives -1.
            case 132:
                this.intStack[this.stackTop - 2] *= this.intStack[this.stackTop - 1];
                this.intStack[this.stackTop - 1] = 2;
                --this.stackTop;
                this.intStack[this.stackTop - 1] %= this.intStack[this.stackTop];
                return 0;
            // Pops the divisor and divides the int below, truncating toward zero. A zero divisor
            // throws ArithmeticException. Example: [-7, 2] becomes [-3].
            case 133:
                --this.stackTop;
                this.intStack[this.stackTop - 1] /= this.intStack[this.stackTop];
                return 0;
            // Pushes register 16 and also copies it into register 22, so the depth grows by one.
            case 134: {
                this.objectStack[this.stackTop] = this.objectStack[16];
                Object value = this.objectStack[this.stackTop];
                this.objectStack[this.stackTop] = null;
                this.objectStack[22] = value;
                this.objectStack[this.stackTop++] = value;
                return 0;
            }
            // Works like opcode 123, except that the top keeps a copy of the loaded element.
            // Example: [{4, 9}, 1] becomes [9, 9].
            case 135: {
                Object array = this.objectStack[this.stackTop - 2];
                this.objectStack[this.stackTop - 2] = null;
                this.intStack[this.stackTop - 2] = ((int[]) array)[this.intStack[this.stackTop - 1]];
                this.intStack[this.stackTop - 1] = this.intStack[this.stackTop - 2];
                return 0;
            }
            // Pops the top int and multiplies it into the one below, wrapping on overflow.
            case 136:
                --this.stackTop;
                this.intStack[this.stackTop - 1] *= this.intStack[this.stackTop];
                return 0;
            // Swaps the top two ints.
            case 137: {
                int top = this.intStack[this.stackTop - 1];
                this.intStack[this.stackTop - 1] = this.intStack[this.stackTop - 2];
                this.intStack[this.stackTop - 2] = top;
                return 0;
            }
            // On [a, b], pushes a copy of a and the negation of b, giving [a, b, a, -b].
            case 138:
                this.intStack[this.stackTop + 1] = this.intStack[this.stackTop - 1];
                this.intStack[this.stackTop] = this.intStack[this.stackTop - 2];
                this.intStack[this.stackTop + 1] = -this.intStack[this.stackTop + 1];
                this.stackTop += 2;
                return 0;
            // On [w, x, y, z], sets y to y & z and rotates, so the result lands at the bottom of
            // the four and at the top, while w and x move up one. The result is [y & z, w, x, y &
            // z] with the depth unchanged. Example: [1, 2, 6, 3] becomes [2, 1, 2, 2].
            case 139: {
                this.intStack[this.stackTop - 2] &= this.intStack[this.stackTop - 1];
                this.intStack[this.stackTop - 1] = this.intStack[this.stackTop - 2];
                int moved = this.intStack[this.stackTop - 1];
                this.intStack[this.stackTop - 2] = this.intStack[this.stackTop - 3];
                this.intStack[this.stackTop - 3] = this.intStack[this.stackTop - 4];
                this.intStack[this.stackTop - 4] = moved;
                return 0;
            }
            // On [a, b, o], pops and nulls o, negates b, pops it and ORs it into a, leaving [a |
            // -b]. Example: a = 1, b = 4 gives 1 | -4 = -3.
            case 140:
                --this.stackTop;
                this.objectStack[this.stackTop] = null;
                this.intStack[this.stackTop - 1] = -this.intStack[this.stackTop - 1];
                --this.stackTop;
                this.intStack[this.stackTop - 1] |= this.intStack[this.stackTop];
                return 0;
            // On [a, b, c], multiplies b by c and writes copies so the stack reads [a, b * c, a, b
            // * c], with the depth growing by one. Example: [2, 3, 4] becomes [2, 12, 2, 12].
            case 141:
                this.intStack[this.stackTop - 2] *= this.intStack[this.stackTop - 1];
                this.intStack[this.stackTop] = this.intStack[this.stackTop - 2];
                this.intStack[this.stackTop - 1] = this.intStack[this.stackTop - 3];
                ++this.stackTop;
                return 0;
            // Negates the top int. Integer.MIN_VALUE maps to itself under Java's wrapping
            // negation.
            case 142:
                this.intStack[this.stackTop - 1] = -this.intStack[this.stackTop - 1];
                return 0;
            // Pops the top int and XORs it into the one below.
            case 143:
                --this.stackTop;
                this.intStack[this.stackTop - 1] = this.intStack[this.stackTop - 1] ^ this.intStack[this.stackTop];
                return 0;
            // On [a, b, c], rotates the top to the bottom of the three and keeps a copy above,
            // giving [c, a, b, c] with the depth growing by one. Example: [1, 2, 3] becomes [3, 1,
            // 2, 3].
            case 144: {
                this.intStack[this.stackTop] = this.intStack[this.stackTop - 1];
                int moved = this.intStack[this.stackTop];
                this.intStack[this.stackTop - 1] = this.intStack[this.stackTop - 2];
                this.intStack[this.stackTop - 2] = this.intStack[this.stackTop - 3];
                this.intStack[this.stackTop - 3] = moved;
                ++this.stackTop;
                return 0;
            }
            // On [a, b, o], pops and nulls o, negates b, pops it and ANDs it into a, leaving [a &
            // -b]. Example: a = 6, b = 4 gives 6 & -4 = 4.
            case 145:
                --this.stackTop;
                this.objectStack[this.stackTop] = null;
                this.intStack[this.stackTop - 1] = -this.intStack[this.stackTop - 1];
                --this.stackTop;
                this.intStack[this.stackTop - 1] &= this.intStack[this.stackTop];
                return 0;
            // On [a, b, c], shifts b left by c and adds the result into a, leaving [a + (b << c)].
            // Example: [1, 3, 2] gives 13.
            case 146:
                this.intStack[this.stackTop - 2] <<= this.intStack[this.stackTop - 1];
                this.stackTop -= 2;
                this.intStack[this.stackTop - 1] += this.intStack[this.stackTop];
                return 0;
            // On [a, b], pushes a | b and then 1, giving [a, b, a | b, 1].
            case 147:
                this.intStack[this.stackTop + 1] = this.intStack[this.stackTop - 1];
                this.intStack[this.stackTop] = this.intStack[this.stackTop - 2];
                this.intStack[this.stackTop] |= this.intStack[this.stackTop + 1];
                this.intStack[this.stackTop + 1] = 1;
                this.stackTop += 2;
                return 0;
            // Pops a shift count and shifts the int below left, using only the low 5 bits of the
            // count as Java does, so a count of 32 shifts by 0.
            case 148:
                --this.stackTop;
                this.intStack[this.stackTop - 1] <<= this.intStack[this.stackTop];
                return 0;
            // On [a, b, c], rotates c to the bottom, nulls the object view of the scratch slot,
            // drops one slot and XORs, leaving [c, a ^ b]. Example: [5, 1, 3] becomes [3, 4].
            case 149: {
                this.intStack[this.stackTop] = this.intStack[this.stackTop - 1];
                int moved = this.intStack[this.stackTop];
                this.intStack[this.stackTop - 1] = this.intStack[this.stackTop - 2];
                this.intStack[this.stackTop - 2] = this.intStack[this.stackTop - 3];
                this.intStack[this.stackTop - 3] = moved;
                this.objectStack[this.stackTop] = null;
                --this.stackTop;
                this.intStack[this.stackTop - 1] ^= this.intStack[this.stackTop];
                return 0;
            }
            // Shifts the top int right by 15 with sign extension, holding the count in the free
            // slot. Example: 65536 gives 2 and -65536 gives -2.
            case 150:
                this.intStack[this.stackTop] = 15;
                this.intStack[this.stackTop - 1] >>= this.intStack[this.stackTop];
                return 0;
            // Duplicates the top two ints, so [a, b] becomes [a, b, a, b].
            case 151:
                this.intStack[this.stackTop + 1] = this.intStack[this.stackTop - 1];
                this.intStack[this.stackTop] = this.intStack[this.stackTop - 2];
                this.stackTop += 2;
                return 0;
            // On [a, b], negates b, pops it and XORs it into a, leaving [a ^ -b].
            case 152:
                this.intStack[this.stackTop - 1] = -this.intStack[this.stackTop - 1];
                --this.stackTop;
                this.intStack[this.stackTop - 1] = this.intStack[this.stackTop - 1] ^ this.intStack[this.stackTop];
                return 0;
            // Pops and nulls an object slot and then negates the int now on top.
            case 153:
                --this.stackTop;
                this.objectStack[this.stackTop] = null;
                this.intStack[this.stackTop - 1] = -this.intStack[this.stackTop - 1];
                return 0;
            // Pops the top int and ANDs it into the one below.
            case 154:
                --this.stackTop;
                this.intStack[this.stackTop - 1] &= this.intStack[this.stackTop];
                return 0;
            // Shifts the top int left by 1, holding the count in the free slot, so the depth is
            // unchanged. Example: 5 becomes 10.
            case 155:
                this.intStack[this.stackTop] = 1;
                --this.stackTop;
                this.intStack[this.stackTop] <<= this.intStack[this.stackTop + 1];
                ++this.stackTop;
                return 0;
            // On [a, b], divides a by b and replaces b with 1, leaving the depth unchanged. A zero
            // divisor throws ArithmeticException.
            case 156:
                this.intStack[this.stackTop - 2] /= this.intStack[this.stackTop - 1];
                this.intStack[this.stackTop - 1] = 1;
                return 0;
            // On [a, b], ORs b into a and replaces b with 1.
            case 157:
                this.intStack[this.stackTop - 2] |= this.intStack[this.stackTop - 1];
                this.intStack[this.stackTop - 1] = 1;
                return 0;
            // Uses the same rotation as opcode 139 but with a left shift, so [w, x, y, z] becomes
            // [y << z, w, x, y << z].
            case 158: {
                this.intStack[this.stackTop - 2] <<= this.intStack[this.stackTop - 1];
                this.intStack[this.stackTop - 1] = this.intStack[this.stackTop - 2];
                int moved = this.intStack[this.stackTop - 1];
                this.intStack[this.stackTop - 2] = this.intStack[this.stackTop - 3];
                this.intStack[this.stackTop - 3] = this.intStack[this.stackTop - 4];
                this.intStack[this.stackTop - 4] = moved;
                return 0;
            }
            // On [a, b, c], sets b to b - c, keeps that value in the free slot and replaces c with
            // (b - c) & a, giving [a, b - c, (b - c) & a] with the depth unchanged. Example: [6,
            // 7, 2] becomes [6, 5, 4].
            case 159:
                this.intStack[this.stackTop - 2] -= this.intStack[this.stackTop - 1];
                this.intStack[this.stackTop] = this.intStack[this.stackTop - 2];
                this.intStack[this.stackTop - 1] = this.intStack[this.stackTop - 3];
                this.intStack[this.stackTop - 1] = this.intStack[this.stackTop] & this.intStack[this.stackTop - 1];
                return 0;
            // Pops the top int and ORs it into the one below.
            case 160:
                --this.stackTop;
                this.intStack[this.stackTop - 1] |= this.intStack[this.stackTop];
                return 0;
            // On [a, b, c], adds c into b, pops and swaps, leaving [b + c, a]. Example: [1, 2, 3]
            // becomes [5, 1].
            case 161: {
                --this.stackTop;
                this.intStack[this.stackTop - 1] += this.intStack[this.stackTop];
                int sum = this.intStack[this.stackTop - 1];
                this.intStack[this.stackTop - 1] = this.intStack[this.stackTop - 2];
                this.intStack[this.stackTop - 2] = sum;
                return 0;
            }
            // Shifts the top int right by 18 with sign extension, holding the count in the free
            // slot.
            case 162:
                this.intStack[this.stackTop] = 18;
                this.intStack[this.stackTop - 1] >>= this.intStack[this.stackTop];
                return 0;
            // On [a, b, c], rotates to [c, a, b] as opcode 144 does but without counting the copy,
            // nulls the scratch object slot and negates the new top, giving [c, a, -b]. Example:
            // [1, 2, 3] becomes [3, 1, -2].
            case 163: {
                this.intStack[this.stackTop] = this.intStack[this.stackTop - 1];
                int moved = this.intStack[this.stackTop];
                this.intStack[this.stackTop - 1] = this.intStack[this.stackTop - 2];
                this.intStack[this.stackTop - 2] = this.intStack[this.stackTop - 3];
                this.intStack[this.stackTop - 3] = moved;
                this.objectStack[this.stackTop] = null;
                this.intStack[this.stackTop - 1] = -this.intStack[this.stackTop - 1];
                return 0;
            }
            // On [a, b], leaves (a & b) << 1, so the depth drops by one. Example: [6, 3] gives 4.
            case 164:
                this.intStack[this.stackTop - 2] &= this.intStack[this.stackTop - 1];
                this.intStack[this.stackTop - 1] = 1;
                --this.stackTop;
                this.intStack[this.stackTop - 1] <<= this.intStack[this.stackTop];
                return 0;
            // On [a, b], computes a / b and then pushes copies so the stack reads [a / b, 1, a /
            // b, 1]. Example: [7, 2] becomes [3, 1, 3, 1].
            case 165:
                this.intStack[this.stackTop - 2] /= this.intStack[this.stackTop - 1];
                this.intStack[this.stackTop - 1] = 1;
                this.intStack[this.stackTop + 1] = this.intStack[this.stackTop - 1];
                this.intStack[this.stackTop] = this.intStack[this.stackTop - 2];
                this.stackTop += 2;
                return 0;
            // Doubles the top int with a left shift of 1 and rotates it to the bottom of three
            // while keeping a copy, so [a, b, c] becomes [2c, a, b, 2c].
            case 166: {
                this.intStack[this.stackTop] = 1;
                this.intStack[this.stackTop - 1] <<= this.intStack[this.stackTop];
                this.intStack[this.stackTop] = this.intStack[this.stackTop - 1];
                int moved = this.intStack[this.stackTop];
                this.intStack[this.stackTop - 1] = this.intStack[this.stackTop - 2];
                this.intStack[this.stackTop - 2] = this.intStack[this.stackTop - 3];
                this.intStack[this.stackTop - 3] = moved;
                ++this.stackTop;
                return 0;
            }
            // On [a, b, c, o], pops and nulls o, XORs c into b and subtracts that from a, leaving
            // [a - (b ^ c)] with the depth down by three. Example: [10, 6, 3, o] gives 10 - 5 = 5.
            case 167:
                --this.stackTop;
                this.objectStack[this.stackTop] = null;
                --this.stackTop;
                this.intStack[this.stackTop - 1] ^= this.intStack[this.stackTop];
                --this.stackTop;
                this.intStack[this.stackTop - 1] -= this.intStack[this.stackTop];
                return 0;
            // On [a, b], leaves [a + b, a + b, 28]; opcode 236 does the same with 128.
            case 168:
                this.intStack[this.stackTop - 2] += this.intStack[this.stackTop - 1];
                this.intStack[this.stackTop - 1] = this.intStack[this.stackTop - 2];
                this.intStack[this.stackTop++] = 28;
                return 0;
            // Pops a shift count and shifts the int below right with sign extension.
            case 169:
                --this.stackTop;
                this.intStack[this.stackTop - 1] >>= this.intStack[this.stackTop];
                return 0;
            // Performs opcode 158 and then pops and nulls one slot, so [w, x, y, z] becomes [y <<
            // z, w, x].
            case 170: {
                this.intStack[this.stackTop - 2] <<= this.intStack[this.stackTop - 1];
                this.intStack[this.stackTop - 1] = this.intStack[this.stackTop - 2];
                int moved = this.intStack[this.stackTop - 1];
                this.intStack[this.stackTop - 2] = this.intStack[this.stackTop - 3];
                this.intStack[this.stackTop - 3] = this.intStack[this.stackTop - 4];
                this.intStack[this.stackTop - 4] = moved;
                --this.stackTop;
                this.objectStack[this.stackTop] = null;
                return 0;
            }
            // On [a, b, c], leaves [a - (b ^ c)], like opcode 167 without the object pop.
            case 171:
                --this.stackTop;
                this.intStack[this.stackTop - 1] = this.intStack[this.stackTop - 1] ^ this.intStack[this.stackTop];
                --this.stackTop;
                this.intStack[this.stackTop - 1] -= this.intStack[this.stackTop];
                return 0;
            // On [a], pushes 1, a and 1, giving [a, 1, a, 1].
            case 172:
                this.intStack[this.stackTop] = 1;
                this.intStack[this.stackTop + 2] = this.intStack[this.stackTop];
                this.intStack[this.stackTop + 1] = this.intStack[this.stackTop - 1];
                this.stackTop += 3;
                return 0;
            // On [a, b], leaves (a | b) << 1. Example: [4, 1] gives 10.
            case 173:
                this.intStack[this.stackTop - 2] |= this.intStack[this.stackTop - 1];
                this.intStack[this.stackTop - 1] = 1;
                --this.stackTop;
                this.intStack[this.stackTop - 1] <<= this.intStack[this.stackTop];
                return 0;
            // On [a, b], leaves [a - b, 1].
            case 174:
                this.intStack[this.stackTop - 2] -= this.intStack[this.stackTop - 1];
                this.intStack[this.stackTop - 1] = 1;
                return 0;
            // On [a, b], produces [a ^ b, a, b, a ^ b], placing the XOR both under the pair and
            // above it, so the depth grows by two. Example: [6, 3] becomes [5, 6, 3, 5].
            case 175: {
                this.intStack[this.stackTop + 1] = this.intStack[this.stackTop - 1];
                this.intStack[this.stackTop] = this.intStack[this.stackTop - 2];
                this.intStack[this.stackTop] ^= this.intStack[this.stackTop + 1];
                this.intStack[this.stackTop + 1] = this.intStack[this.stackTop];
                int moved = this.intStack[this.stackTop + 1];
                this.intStack[this.stackTop] = this.intStack[this.stackTop - 1];
                this.intStack[this.stackTop - 1] = this.intStack[this.stackTop - 2];
                this.intStack[this.stackTop - 2] = moved;
                this.stackTop += 2;
                return 0;
            }
            // On [a, b, o], nulls o, ANDs b into a, drops one slot and sets the top to 1, giving
            // [a & b, 1].
            case 176:
                this.objectStack[this.stackTop - 1] = null;
                this.intStack[this.stackTop - 3] &= this.intStack[this.stackTop - 2];
                --this.stackTop;
                this.intStack[this.stackTop - 1] = 1;
                return 0;
            // On [a, b, c], leaves [a & -(b + c)]. Example: [7, 1, 2] gives 7 & -3 = 5.
            case 177:
                this.intStack[this.stackTop - 2] += this.intStack[this.stackTop - 1];
                this.intStack[this.stackTop - 2] = -this.intStack[this.stackTop - 2];
                this.stackTop -= 2;
                this.intStack[this.stackTop - 1] &= this.intStack[this.stackTop];
                return 0;
            // On [a, b], drops both and writes a / b into the slot at the new stackTop, just above
            // the top, and nulls that slot's object view, so the depth drops by two.
            case 178:
                --this.stackTop;
                --this.stackTop;
                this.intStack[this.stackTop] /= this.intStack[this.stackTop + 1];
                this.objectStack[this.stackTop] = null;
                return 0;
            // Pushes element 2 of the Object[] held in register 22, placing the index in the int
            // view just above the new slot.
            case 179: {
                this.objectStack[this.stackTop] = this.objectStack[22];
                this.intStack[this.stackTop + 1] = 2;
                ++this.stackTop;
                Object array = this.objectStack[this.stackTop - 1];
                this.objectStack[this.stackTop - 1] = null;
                this.objectStack[this.stackTop - 1] = ((Object[]) array)[this.intStack[this.stackTop]];
                return 0;
            }
            // On [a, b], squares b and swaps, giving [b * b, a]. Example: [3, 4] becomes [16, 3].
            case 180: {
                this.intStack[this.stackTop] = this.intStack[this.stackTop - 1];
                this.intStack[this.stackTop - 1] *= this.intStack[this.stackTop];
                int product = this.intStack[this.stackTop - 1];
                this.intStack[this.stackTop - 1] = this.intStack[this.stackTop - 2];
                this.intStack[this.stackTop - 2] = product;
                return 0;
            }
            // On [a, b], leaves -(a * b).
            case 181:
                --this.stackTop;
                this.intStack[this.stackTop - 1] *= this.intStack[this.stackTop];
                this.intStack[this.stackTop - 1] = -this.intStack[this.stackTop - 1];
                return 0;
            // On [a, b], complements b by XOR with -1 and subtracts the result from a, which
            // equals a + b + 1. Example: [3, 4] gives 3 - (-5) = 8.
            case 182:
                this.intStack[this.stackTop] = -1;
                this.intStack[this.stackTop - 1] ^= this.intStack[this.stackTop];
                --this.stackTop;
                this.intStack[this.stackTop - 1] -= this.intStack[this.stackTop];
                return 0;
            // On [a, b], decrements b and swaps, giving [b - 1, a].
            case 183: {
                this.intStack[this.stackTop] = 1;
                this.intStack[this.stackTop - 1] -= this.intStack[this.stackTop];
                int difference = this.intStack[this.stackTop - 1];
                this.intStack[this.stackTop - 1] = this.intStack[this.stackTop - 2];
                this.intStack[this.stackTop - 2] = difference;
                return 0;
            }
            // Works like opcode 139 with y ^ -z in place of the AND, so [w, x, y, z] becomes [y ^
            // -z, w, x, y ^ -z].
            case 184: {
                this.intStack[this.stackTop - 1] = -this.intStack[this.stackTop - 1];
                this.intStack[this.stackTop - 2] ^= this.intStack[this.stackTop - 1];
                this.intStack[this.stackTop - 1] = this.intStack[this.stackTop - 2];
                int moved = this.intStack[this.stackTop - 1];
                this.intStack[this.stackTop - 2] = this.intStack[this.stackTop - 3];
                this.intStack[this.stackTop - 3] = this.intStack[this.stackTop - 4];
                this.intStack[this.stackTop - 4] = moved;
                return 0;
            }
            // On [a, b], leaves [a & b, 1].
            case 185:
                this.intStack[this.stackTop - 2] &= this.intStack[this.stackTop - 1];
                this.intStack[this.stackTop - 1] = 1;
                return 0;
            // On [a, b], leaves [a - b, a - b].
            case 186:
                this.intStack[this.stackTop - 2] -= this.intStack[this.stackTop - 1];
                this.intStack[this.stackTop - 1] = this.intStack[this.stackTop - 2];
                return 0;
            case 187:
                this.intStack[this.stackTop++] = 22;
                return 0;
            // On [a, b], pushes a ^ -b, giving [a, b, a ^ -b] with the depth up by one. Example:
            // [1, 4] becomes [1, 4, -3].
            case 188:
                this.intStack[this.stackTop + 1] = this.intStack[this.stackTop - 1];
                this.intStack[this.stackTop] = this.intStack[this.stackTop - 2];
                this.intStack[this.stackTop + 1] = -this.intStack[this.stackTop + 1];
                ++this.stackTop;
                this.intStack[this.stackTop - 1] = this.intStack[this.stackTop] ^ this.intStack[this.stackTop - 1];
                return 0;
            // On [a], pushes 1 and a | 1, giving [a, 1, a | 1]. Example: 4 becomes [4, 1, 5].
            case 189:
                this.intStack[this.stackTop] = 1;
                this.intStack[this.stackTop + 2] = this.intStack[this.stackTop];
                this.intStack[this.stackTop + 1] = this.intStack[this.stackTop - 1];
                this.stackTop += 2;
                this.intStack[this.stackTop - 1] |= this.intStack[this.stackTop];
                return 0;
            // On [a, b, c], leaves [b - c, a, 28] with the depth unchanged.
            case 190: {
                this.intStack[this.stackTop - 2] -= this.intStack[this.stackTop - 1];
                int difference = this.intStack[this.stackTop - 2];
                this.intStack[this.stackTop - 2] = this.intStack[this.stackTop - 3];
                this.intStack[this.stackTop - 3] = difference;
                this.intStack[this.stackTop - 1] = 28;
                return 0;
            }
            // On [a, b], ORs -b into a and then sets the slot above to 1, giving [a | -b, 1] with
            // the depth unchanged.
            case 191:
                this.intStack[this.stackTop - 1] = -this.intStack[this.stackTop - 1];
                --this.stackTop;
                this.intStack[this.stackTop - 1] |= this.intStack[this.stackTop];
                this.intStack[this.stackTop] = 1;
                ++this.stackTop;
                return 0;
            // Rotates the top three ints so that [a, b, c] becomes [c, a, b], and nulls the object
            // view of the free slot used as scratch.
            case 192: {
                this.intStack[this.stackTop] = this.intStack[this.stackTop - 1];
                int moved = this.intStack[this.stackTop];
                this.intStack[this.stackTop - 1] = this.intStack[this.stackTop - 2];
                this.intStack[this.stackTop - 2] = this.intStack[this.stackTop - 3];
                this.intStack[this.stackTop - 3] = moved;
                this.objectStack[this.stackTop] = null;
                return 0;
            }
            // On [a, b, c], leaves [a - (b ^ -c)].
            case 193:
                this.intStack[this.stackTop - 1] = -this.intStack[this.stackTop - 1];
                this.intStack[this.stackTop - 2] = this.intStack[this.stackTop - 1] ^ this.intStack[this.stackTop - 2];
                this.stackTop -= 2;
                this.intStack[this.stackTop - 1] -= this.intStack[this.stackTop];
                return 0;
            case 194:
                this.intStack[this.stackTop++] = -1;
                return 0;
            // On [a, b], leaves [a ^ (b - 1)]. Example: [5, 3] gives 7.
            case 195:
                this.intStack[this.stackTop] = 1;
                this.intStack[this.stackTop - 1] -= this.intStack[this.stackTop];
                --this.stackTop;
                this.intStack[this.stackTop - 1] ^= this.intStack[this.stackTop];
                return 0;
            // Shifts the top int right by 23 with sign extension, holding the count in the free
            // slot.
            case 196:
                this.intStack[this.stackTop] = 23;
                this.intStack[this.stackTop - 1] >>= this.intStack[this.stackTop];
                return 0;
            // On [a, b], pushes a & -b, giving [a, b, a & -b]. Example: [6, 4] becomes [6, 4, 4].
            case 197:
                this.intStack[this.stackTop + 1] = this.intStack[this.stackTop - 1];
                this.intStack[this.stackTop] = this.intStack[this.stackTop - 2];
                this.intStack[this.stackTop + 1] = -this.intStack[this.stackTop + 1];
                ++this.stackTop;
                this.intStack[this.stackTop - 1] = this.intStack[this.stackTop] & this.intStack[this.stackTop - 1];
                return 0;
            // On [a, b, c], leaves [a + (b | -c)].
            case 198:
                this.intStack[this.stackTop - 1] = -this.intStack[this.stackTop - 1];
                this.intStack[this.stackTop - 2] = this.intStack[this.stackTop - 1] | this.intStack[this.stackTop - 2];
                this.stackTop -= 2;
                this.intStack[this.stackTop - 1] += this.intStack[this.stackTop];
                return 0;
            // Works like opcode 139 with XOR in place of the AND and then pops and nulls one slot,
            // so [w, x, y, z] becomes [y ^ z, w, x].
            case 199: {
                this.intStack[this.stackTop - 2] ^= this.intStack[this.stackTop - 1];
                this.intStack[this.stackTop - 1] = this.intStack[this.stackTop - 2];
                int moved = this.intStack[this.stackTop - 1];
                this.intStack[this.stackTop - 2] = this.intStack[this.stackTop - 3];
                this.intStack[this.stackTop - 3] = this.intStack[this.stackTop - 4];
                this.intStack[this.stackTop - 4] = moved;
                --this.stackTop;
                this.objectStack[this.stackTop] = null;
                return 0;
            }
            // On [a, b], leaves [a & -b]. Example: [12, 4] gives 12 & -4 = 12.
            case 200:
                this.intStack[this.stackTop - 1] = -this.intStack[this.stackTop - 1];
                --this.stackTop;
                this.intStack[this.stackTop - 1] = this.intStack[this.stackTop - 1] & this.intStack[this.stackTop];
                return 0;
            case 201:
                this.intStack[this.stackTop++] = 3;
                return 0;
            // Writes the top int modulo 2 back into its own slot but lowers the depth by one, so
            // the remainder sits just above the new top. That slot's object view is nulled.
            case 202:
                this.intStack[this.stackTop] = 2;
                --this.stackTop;
                this.intStack[this.stackTop] %= this.intStack[this.stackTop + 1];
                this.objectStack[this.stackTop] = null;
                return 0;
            case 203:
                this.intStack[this.stackTop] = 2;
                ++this.stackTop;
                this.intStack[this.stackTop] = 2;
                ++this.stackTop;
                return 0;
            // On [a, b], drops both and writes a % b into the slot at the new stackTop, nulling
            // its object view, so the depth drops by two.
            case 204:
                --this.stackTop;
                --this.stackTop;
                this.intStack[this.stackTop] = this.intStack[this.stackTop] % this.intStack[this.stackTop + 1];
                this.objectStack[this.stackTop] = null;
                return 0;
            case 205:
                this.intStack[this.stackTop++] = 9;
                return 0;
            // On [a], pushes a % 128, giving [a, a % 128]. Example: 300 becomes [300, 44].
            case 206:
                this.intStack[this.stackTop] = this.intStack[this.stackTop - 1];
                ++this.stackTop;
                this.intStack[this.stackTop] = 128;
                --this.stackTop;
                this.intStack[this.stackTop] %= this.intStack[this.stackTop + 1];
                ++this.stackTop;
                return 0;
            case 207:
                this.intStack[this.stackTop++] = 91;
                return 0;
            case 208:
                this.intStack[this.stackTop] = 2;
                ++this.stackTop;
                this.intStack[this.stackTop] = 4;
                ++this.stackTop;
                return 0;
            // On [a, b], drops both and writes a << b into the slot at the new stackTop, nulling
            // its object view.
            case 209:
                --this.stackTop;
                --this.stackTop;
                this.intStack[this.stackTop] <<= this.intStack[this.stackTop + 1];
                this.objectStack[this.stackTop] = null;
                return 0;
            // Adds 53 to the top int in place.
            case 210:
                this.intStack[this.stackTop] = 53;
                this.intStack[this.stackTop - 1] += this.intStack[this.stackTop];
                return 0;
            case 211:
                this.intStack[this.stackTop++] = 90;
                return 0;
            case 212:
                this.intStack[this.stackTop++] = 12;
                return 0;
            // Adds 43 to the top int and duplicates the sum.
            case 213:
                this.intStack[this.stackTop] = 43;
                this.intStack[this.stackTop - 1] += this.intStack[this.stackTop];
                this.intStack[this.stackTop] = this.intStack[this.stackTop - 1];
                ++this.stackTop;
                return 0;
            // Pops a shift count and shifts the int below right without sign extension. Example:
            // -1 shifted by 28 gives 15.
            case 214:
                --this.stackTop;
                this.intStack[this.stackTop - 1] >>>= this.intStack[this.stackTop];
                return 0;
            // Adds 9 to the top int in place.
            case 215:
                this.intStack[this.stackTop] = 9;
                this.intStack[this.stackTop - 1] += this.intStack[this.stackTop];
                return 0;
            case 216:
                this.intStack[this.stackTop++] = 46;
                return 0;
            case 217:
                this.intStack[this.stackTop++] = 97;
                return 0;
            // Copies the top int into result without popping.
            case 218:
                this.result = this.intStack[this.stackTop - 1];
                return 0;
            case 219:
                this.intStack[this.stackTop++] = 121;
                return 0;
            case 220:
                this.intStack[this.stackTop++] = 99;
                return 0;
            case 221:
                this.intStack[this.stackTop] = 1;
                ++this.stackTop;
                this.intStack[this.stackTop] = 0;
                ++this.stackTop;
                return 0;
            case 222:
                this.intStack[this.stackTop++] = 40;
                return 0;
            case 223:
                this.intStack[this.stackTop++] = 63;
                return 0;
            case 224:
                this.intStack[this.stackTop++] = 75;
                return 0;
            // Replaces the top object with int 2 in the same slot, nulling its object view, so the
            // depth is unchanged.
            case 225:
                --this.stackTop;
                this.objectStack[this.stackTop] = null;
                this.intStack[this.stackTop++] = 2;
                return 0;
            case 226:
                this.intStack[this.stackTop++] = 109;
                return 0;
            case 227: {
                this.objectStack[this.stackTop++] = null;
                Object value = this.objectStack[this.stackTop - 1];
                this.objectStack[this.stackTop - 1] = null;
                this.intStack[this.stackTop - 1] = ((int[]) value).length;
                --this.stackTop;
                this.objectStack[this.stackTop] = null;
                return 0;
            }
            case 228:
                this.intStack[this.stackTop++] = 10;
                return 0;
            case 229:
                this.intStack[this.stackTop++] = 54;
                return 0;
            // Adds 49 to the top int in place.
            case 230:
                this.intStack[this.stackTop] = 49;
                this.intStack[this.stackTop - 1] += this.intStack[this.stackTop];
                return 0;
            case 231:
                this.intStack[this.stackTop++] = 92;
                return 0;
            case 232:
                this.intStack[this.stackTop] = 0;
                --this.stackTop;
                this.intStack[this.stackTop] /= this.intStack[this.stackTop + 1];
                this.objectStack[this.stackTop] = null;
                return 0;
            // Adds 93 to the top int and duplicates the sum. Example: [7] becomes [100, 100].
            case 233:
                this.intStack[this.stackTop] = 93;
                this.intStack[this.stackTop - 1] += this.intStack[this.stackTop];
                this.intStack[this.stackTop] = this.intStack[this.stackTop - 1];
                ++this.stackTop;
                return 0;
            case 234:
                this.intStack[this.stackTop++] = 53;
                return 0;
            case 235:
                this.intStack[this.stackTop++] = 38;
                return 0;
            // On [a, b], leaves [a + b, a + b, 128].
            case 236:
                this.intStack[this.stackTop - 2] += this.intStack[this.stackTop - 1];
                this.intStack[this.stackTop - 1] = this.intStack[this.stackTop - 2];
                this.intStack[this.stackTop++] = 128;
                return 0;
            case 237:
                this.intStack[this.stackTop++] = 107;
                return 0;
            // Leaves all state unchanged and returns the opcode itself.
            default:
                return opcode;
        }

        // Reached only from cases 11 and 12, which break instead of returning.
        return 0;
    }

    /**
     * Puts both objects in object registers 8 and 9 and both ints in int registers 10 and 11, with
     * an empty stack and the read cursor unset.
     */
    public StackMachine(Object firstObject, Object secondObject, int firstInt, int secondInt) {
        this.stackTop = 0;
        this.readIndex = -1;
        this.objectStack[8] = firstObject;
        this.objectStack[9] = secondObject;
        this.intStack[10] = firstInt;
        this.intStack[11] = secondInt;
    }

    /**
     * Fills object registers 8 and 9 only, so int registers 10 and 11 keep Java's default of 0.
     */
    public StackMachine(Object firstObject, Object secondObject) {
        this.stackTop = 0;
        this.readIndex = -1;
        this.objectStack[8] = firstObject;
        this.objectStack[9] = secondObject;

    }

    /**
     * Every register keeps Java's default of null or 0, so opcodes that push register 8 or 9 push
     * null.
     */
    public StackMachine() {
        this.stackTop = 0;
        this.readIndex = -1;
    }

    /**
     * Fills object register 8 only, so register 9 stays null until opcode 57 or 58 writes it.
     */
    public StackMachine(Object firstObject) {
        this.stackTop = 0;
        this.readIndex = -1;
        this.objectStack[8] = firstObject;
    }
}
