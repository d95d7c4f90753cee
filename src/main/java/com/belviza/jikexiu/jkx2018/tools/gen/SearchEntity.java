package com.belviza.jikexiu.jkx2018.tools.gen;

/**
 * One search history row (table SEARCH_ENTITY). type 0 is a cached device model (id is the
 * device id, searchName its index path, list the JSON of its options), type 1 a typed order
 * search (name is the word, times when it was last used). daoId is the row key.
 */
public class SearchEntity {
    private Long daoId;
    private long id;
    private String name;
    private String searchName;
    private int type;
    private long times;
    private String list;

    public SearchEntity(Long daoId, long id, String name, String searchName, int type, long times,
            String list) {
        this.daoId = daoId;
        this.id = id;
        this.name = name;
        this.searchName = searchName;
        this.type = type;
        this.times = times;
        this.list = list;
    }

    public SearchEntity() {
    }

    public Long getDaoId() {
        return daoId;
    }

    public void setDaoId(Long daoId) {
        this.daoId = daoId;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSearchName() {
        return searchName;
    }

    public void setSearchName(String searchName) {
        this.searchName = searchName;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getTimes() {
        return times;
    }

    public void setTimes(long times) {
        this.times = times;
    }

    public String getList() {
        return list;
    }

    public void setList(String list) {
        this.list = list;
    }
}
